/*
 * Robolectric tests of the main activity's screen stack, toolbar and drawer menu, run against the
 * local server's stub data. SignedInApp stores an auth state with an expired access token, opens
 * the splash and follows it into BaseMainActivity. It keeps each ActivityController it opens so
 * close() can take them down and reset stored preferences after every test. Tests act through
 * clicks, Back and EventBus events, then run the main looper with settle or idleUntil until the
 * expected state shows. The last test drives MainActivityViewModel's stack without any activity.
 */
package com.brightcove.template.app.android

import android.app.Activity
import android.content.Intent
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.SignedInApp.settle
import com.brightcove.template.app.android.SignedInApp.toolbarTitle
import com.brightcove.template.app.android.SignedInApp.viewWithText
import com.brightcove.template.app.android.data.model.DataLocation
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.MenuConfigDeserializer
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.event.ErrorEvent
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.google.gson.GsonBuilder
import java.io.File
import java.time.Duration
import localserver.LocalServer
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The app started as a signed-in user, and the activities it opened, for the main screen's and search's tests. */
object SignedInApp {
    /**
     * Holds every controller open creates, plus any a test adds, so stopActivities can take each
     * down.
     */
    val opened = ArrayList<ActivityController<out Activity>>()

    /** Stores the auth state a past sign-in of this consultant left, its access token expired. */
    fun storeAuthState(consultantKey: String) {
        val config = AuthorizationServiceConfiguration(Uri.parse(BuildConfig.OAUTH_AUTHORIZE_URI), Uri.parse(BuildConfig.OAUTH_TOKEN_URI))
        val request = AuthorizationRequest.Builder(config, "YOUR_CLIENT_ID", ResponseTypeValues.CODE, Uri.parse("exampleapp://")).build()
        // The consultant key is carried in the authorization code and, below, in the refresh
        // token.
        val state = AuthState(AuthorizationResponse.Builder(request).setAuthorizationCode("code.$consultantKey").build(), null)
        state.update(TokenResponse.Builder(state.lastAuthorizationResponse!!.createTokenExchangeRequest())
            .setAccessToken("expired").setRefreshToken("rt.$consultantKey").setAccessTokenExpirationTime(1L).build(), null)
        UIPreferences.setAuthState(state.jsonSerializeString())
    }

    /** Starts the launcher activity as a signed-in user and follows it to the main screen's first screen. */
    fun start(consultantKey: String): BaseMainActivity {
        storeAuthState(consultantKey)
        val splash = open(SplashActivity::class.java)
        // The splash must finish first; main is then built from the intent the splash started.
        idleUntil { splash.isFinishing }
        val main = open(BaseMainActivity::class.java, shadowOf(splash).nextStartedActivity)
        // A non-empty toolbar title means the first screen has loaded.
        idleUntil { toolbarTitle(main).isNotEmpty() }
        return main
    }

    /** Creates, starts and resumes the activity; close() stops it, as the app's next screen would. */
    fun <T : Activity> open(activityClass: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(activityClass, intent).also { opened.add(it) }.setup().get()

    fun stopActivities() {
        // runCatching keeps one failing lifecycle step from stopping the remaining activities from
        // being taken down.
        opened.forEach { runCatching { it.pause().stop().destroy() } }
        opened.clear()
    }

    /** Stops the opened activities and clears what a signed-in run stored. */
    fun close() {
        stopActivities()
        // Resetting these keeps one test's sign-in, level or language from reaching the next.
        UIPreferences.setAuthState("")
        UIPreferences.setCurrentAuthLevel("default")
        UIPreferences.setPreferredLanguage("")
    }

    fun toolbarTitle(main: BaseMainActivity) = main.findViewById<TextView>(R.id.toolbar_title).text.toString()

    /** Runs the main looper for a second of its clock, drawing the screen as it goes: the drawer moves when drawn. */
    fun settle(activity: Activity) = repeat(20) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        activity.window.decorView.draw(Canvas())
    }

    /**
     * findViewsWithText matches case-insensitive substrings, so first keeps only an exact match
     * and throws NoSuchElementException when there is none.
     */
    fun viewWithText(root: View, text: String): TextView = ArrayList<View>()
        .also { root.findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }
        .first { (it as TextView).text.toString() == text } as TextView
}

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1000dp") // the whole drawer menu in view
class BaseMainActivityTest {

    @Before
    fun startServer() {
        LocalServer.start()
    }

    @After
    fun close() {
        // Runs after every test, failed ones included, so no activity or preference carries
        // onward.
        SignedInApp.close()
    }

    @Test
    fun signedInUserSelectsMenuItemsAndTheirScreens() {
        val main = SignedInApp.start("100002") // a sales director
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertEquals("Home", toolbarTitle(main))

        // The first click opens the drawer (it == 0) and the second closes it.
        repeat(2) {
            main.findViewById<View>(R.id.menu_icon).performClick()
            settle(main)
            assertEquals(it == 0, drawer.isDrawerOpen(GravityCompat.START))
        }
        main.findViewById<View>(R.id.menu_icon).performClick()
        settle(main)
        // Tapping Training expands its submenu, whose titles then appear in place in the list
        // checked below.
        viewWithText(main.findViewById(R.id.menu), "Training").performClick()
        settle(main)
        assertEquals(listOf("Home", "My List", "Training", "Getting Started", "Leadership", "Shows", "Downloads", "Settings"), menuTitles(main))
        viewWithText(main.findViewById(R.id.menu), "Getting Started").performClick()
        idleUntil { toolbarTitle(main) == "Getting Started" }
        settle(main)
        // Choosing a submenu item closes the drawer and gives its title the selection colour.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals(Color.parseColor("#E8A0BF"), viewWithText(main.findViewById(R.id.menu), "Getting Started").currentTextColor)

        // A tile of the menu item's playlist adds the video's screen, with a back icon instead of the menu icon.
        (viewWithText(main.findViewById(R.id.fragment_container), "Welcome to the Team").parent as View)
            .findViewById<View>(R.id.thumbnail).performClick()
        idleUntil { toolbarTitle(main) == "Video" }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE),
            listOf(R.id.back_button, R.id.menu_icon, R.id.search_icon, R.id.favorite_icon).map { main.findViewById<View>(it).visibility })

        // Settings from the menu takes the added screen's place: Back shows the screen below it.
        viewWithText(main.findViewById(R.id.menu), "Settings").performClick()
        idleUntil { toolbarTitle(main) == "Settings" }
        // Back removes Settings and shows Getting Started, not the Video screen that Settings
        // replaced.
        main.onBackPressed()
        settle(main)
        assertEquals("Getting Started", toolbarTitle(main))
    }

    @Test
    fun recycledMenuRowsShowTheirOwnRowSubmenuAndSelection() {
        val main = SignedInApp.start("100002")
        val menu = main.findViewById<RecyclerView>(R.id.menu)
        val adapter = menu.adapter as NavMenuAdapter
        // Holders for the first three rows as laid out: Home, My List and Training.
        val (home, myList, training) = (0..2).map { menu.findViewHolderForAdapterPosition(it) as NavMenuAdapter.MenuItemViewHolder }
        adapter.onBindViewHolder(training, 2)
        // The holder was already bound once during layout; binding it again must still leave one
        // decoration.
        assertEquals(1, training.binding.submenu.itemDecorationCount)

        // Holders swap rows as the menu scrolls: the selected Home row moves to My List's holder.
        adapter.onBindViewHolder(training, 3)
        assertEquals(listOf(false, View.GONE), listOf(training.hasSubmenu, training.binding.dropdownIcon.visibility))
        adapter.onBindViewHolder(myList, 0)
        adapter.onBindViewHolder(home, 1)
        // The My List holder now shows the selected Home row, so its title takes the selection
        // colour.
        assertEquals(Color.parseColor("#E8A0BF"), myList.binding.title.currentTextColor)
        // The old Home holder now shows row 1, and its click must open that row's screen.
        home.binding.title.performClick()
        idleUntil { toolbarTitle(main) == "My List" }
    }

    @Test
    fun spanishToggleRestartsFromSplashInSpanish() {
        val main = SignedInApp.start("100002")
        main.findViewById<View>(R.id.spanish_toggle).performClick()
        assertEquals("es", UIPreferences.getPreferredLanguage(main.resources))
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Only the activities are stopped, so the stored Spanish setting carries into the restart.
        SignedInApp.stopActivities()

        val restarted = SignedInApp.start("100002")
        assertEquals("Inicio", toolbarTitle(restarted))
        assertEquals("Buscar", restarted.getString(R.string.search_hint))
        // Training is collapsed here, so only top-level titles appear.
        assertEquals(listOf("Inicio", "Mi lista", "Capacitación", "Programas", "Descargas", "Configuración"), menuTitles(restarted))
        assertEquals(Color.parseColor("#E8A0BF"), restarted.findViewById<TextView>(R.id.spanish_toggle).currentTextColor)
        assertEquals(Color.WHITE, restarted.findViewById<TextView>(R.id.english_toggle).currentTextColor)
    }

    @Test
    fun menuHidesItemsOutsideTheUsersLevelAndMovesItemsToTheirRolePosition() {
        for ((level, titles) in mapOf(
            "consultant" to listOf("Home", "Training", "Getting Started", "Shows", "My List", "Downloads", "Settings"),
            "national" to listOf("Home", "My List", "Training", "Getting Started", "Leadership", "Leaders Corner", "Downloads", "Shows", "Settings"))) {
            // Each level gets a fresh menu config parsed from the stub file and a new activity.
            UIPreferences.setCurrentAuthLevel(level)
            LocalPreferences.instance.menuConfig = GsonBuilder()
                .registerTypeAdapter(MenuConfig::class.java, MenuConfigDeserializer(RuntimeEnvironment.getApplication()))
                .create().fromJson(File("stubs/data/s3/menu.json").readText(), MenuConfig::class.java)
            val main = SignedInApp.open(BaseMainActivity::class.java)
            viewWithText(main.findViewById(R.id.menu), "Training").performClick()
            settle(main)
            // The level is the failure message, naming which case broke.
            assertEquals(level, titles, menuTitles(main))
            viewWithText(main.findViewById(R.id.menu), "Training").performClick()
            settle(main)
            // A second tap on Training collapses it again.
            assertFalse(menuTitles(main).contains("Getting Started"))
        }
    }

    @Test
    fun backClosesTheErrorDialogThenTheDrawerThenOneScreenThenLeaves() {
        // The missing screen's file cannot be loaded, which opens the error dialog.
        LocalPreferences.instance.screensMap = mapOf(
            "home" to ScreenInfo("home", DataLocation.S3, "screens/home.json"),
            "my_list" to ScreenInfo("my_list", DataLocation.LOCAL, "my_list.json"),
            "missing" to ScreenInfo("missing", DataLocation.S3, "screens/missing.json"))
        val main = SignedInApp.open(BaseMainActivity::class.java)
        idleUntil { toolbarTitle(main) == "Home" }
        EventBus.getDefault().post(ViewClickEvent(EventType.ADD_SCREEN, "my_list"))
        idleUntil { toolbarTitle(main) == "My List" }
        // Counts error dialogs by tag each time it is called.
        val dialogs = { main.supportFragmentManager.fragments.count { it.tag == "error_dialog_fragment" } }
        EventBus.getDefault().post(ViewClickEvent(EventType.ADD_SCREEN, "missing"))
        idleUntil { dialogs() == 1 }
        // A second error while a dialog is showing must not add another.
        EventBus.getDefault().post(ErrorEvent("another error"))
        main.findViewById<View>(R.id.menu_icon).performClick()
        settle(main)
        val drawer = main.findViewById<DrawerLayout>(R.id.drawer_layout)
        assertEquals(1, dialogs())
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("progress_dialog_tag"))

        // Back works outward from here: dialog, drawer, one screen, then the activity itself.
        main.onBackPressed()
        settle(main)
        assertEquals(0, dialogs())
        assertTrue(drawer.isDrawerOpen(GravityCompat.START))
        main.onBackPressed()
        settle(main)
        assertFalse(drawer.isDrawerOpen(GravityCompat.START))
        assertEquals("My List", toolbarTitle(main))
        main.onBackPressed()
        settle(main)
        assertEquals("Home", toolbarTitle(main))
        assertEquals(View.GONE, main.findViewById<View>(R.id.back_button).visibility)
        // Home is the base screen, so the back stack is empty and the next Back finishes the
        // activity.
        assertEquals(0, main.supportFragmentManager.backStackEntryCount)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun recreatedMainRestoresTheScreenStackAndMenuSelectionWithoutReloading() {
        SignedInApp.start("100002")
        val controller = SignedInApp.opened.last()
        EventBus.getDefault().post(ViewClickEvent(EventType.ADD_SCREEN, "my_list"))
        idleUntil { toolbarTitle(controller.get() as BaseMainActivity) == "My List" }

        // recreate keeps the process, as a configuration change does.
        controller.recreate()
        val main = controller.get() as BaseMainActivity
        // A single idle pass, with no wait on the server, must already show the restored state.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("My List", toolbarTitle(main))
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.back_button).visibility)
        // The selection stays on Home, where it was before My List was added.
        assertEquals(Color.parseColor("#E8A0BF"), viewWithText(main.findViewById(R.id.menu), "Home").currentTextColor)
        main.onBackPressed()
        settle(main)
        assertEquals("Home", toolbarTitle(main))

        // After the process has gone, the state comes back from a parcel.
        EventBus.getDefault().post(ViewClickEvent(EventType.ADD_SCREEN, "my_list"))
        idleUntil { toolbarTitle(main) == "My List" }
        // Writing the saved bundle into a Parcel and reading it back keeps only what would survive
        // the process ending.
        val parcel = Parcel.obtain().apply { writeBundle(Bundle().also { controller.saveInstanceState(it) }); setDataPosition(0) }
        controller.pause().stop().destroy()
        // The new controller goes into opened so close() stops it.
        val restored = Robolectric.buildActivity(BaseMainActivity::class.java).also { SignedInApp.opened.add(it) }
            .setup(parcel.readBundle(main.classLoader)).get()
        assertEquals("My List", toolbarTitle(restored))
        restored.onBackPressed()
        settle(restored)
        assertEquals("Home", toolbarTitle(restored))
    }

    @Test
    fun withoutAMenuEventTheFirstScreenOfTheListLoadsAndWithoutScreensTheAppRestarts() {
        val splash = SignedInApp.open(SplashActivity::class.java)
        idleUntil { splash.isFinishing }
        // With no menu config, main loads the first screen of the screens list.
        LocalPreferences.instance.menuConfig = null
        val main = SignedInApp.open(BaseMainActivity::class.java)
        idleUntil { toolbarTitle(main) == "Home" }

        // With no screens at all, main starts the splash again.
        LocalPreferences.instance.screensMap = emptyMap()
        val restarting = SignedInApp.open(BaseMainActivity::class.java)
        assertEquals(SplashActivity::class.java.name, shadowOf(restarting).nextStartedActivity.component!!.className)
    }

    @Test
    fun screenStackDrivesTheToolbarAndPushAddsOrReplaces() {
        // The view model is driven directly, with a listener that ignores every callback.
        val viewModel = MainActivityViewModel(object : MainActivityViewModel.DataListener {
            override fun onScreenData(screenData: ScreenData) {}
            override fun onError(t: Throwable) {}
            override fun loadNativeScreen(screenId: String) {}
        }, RuntimeEnvironment.getApplication().resources)
        var changes = 0
        // Counts every property change notification from the view model.
        viewModel.addOnPropertyChangedCallback(object : androidx.databinding.Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: androidx.databinding.Observable?, propertyId: Int) { changes++ }
        })
        val toolbar = { listOf(viewModel.toolbarVisibility, viewModel.menuVisibility, viewModel.searchVisibility,
            viewModel.backButtonVisibility, viewModel.favoriteIconVisibility) }

        viewModel.pushScreenData(ScreenData("first", true, hashMapOf("en" to "First"), menuIconVisible = true, searchIconVisible = true))
        // Without shouldAdd a push replaces the top screen, so first is gone.
        viewModel.pushScreenData(ScreenData("home", true, hashMapOf("en" to "Home"), menuIconVisible = true))
        assertEquals(listOf("home"), viewModel.screenDataStack.map { it.id })
        // With shouldAdd the screen goes on top of home.
        viewModel.pushScreenData(ScreenData("detail", true, hashMapOf("en" to "Detail"), backButtonVisible = true,
            favoriteIconVisible = true, shouldAdd = true))
        assertEquals(listOf("home", "detail"), viewModel.screenDataStack.map { it.id })
        assertEquals("Detail", viewModel.toolbarText)
        // Order: toolbar, menu, search, back, favourite; detail shows back and favourite but not
        // menu or search.
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE, View.VISIBLE), toolbar())

        viewModel.popStack()
        // The count covers the three pushes and the pop together.
        assertEquals(1, changes)
        assertEquals("Home", viewModel.toolbarText)
        // Home's flags apply again: menu shown, back and favourite hidden, and search hidden
        // because home set no search flag.
        assertEquals(listOf(View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE), toolbar())
    }

    /** The visible titles of the drawer menu, with those of open sub-menus in place. */
    private fun menuTitles(main: BaseMainActivity): List<String> {
        val titles = ArrayList<String>()
        fun walk(view: View) {
            // Hidden subtrees are skipped, so a collapsed submenu adds no titles.
            if (view.visibility != View.VISIBLE) return
            // Only views with the title id count, in layout order.
            if (view.id == R.id.title && view is TextView) titles.add(view.text.toString())
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(main.findViewById(R.id.menu))
        return titles
    }
}
