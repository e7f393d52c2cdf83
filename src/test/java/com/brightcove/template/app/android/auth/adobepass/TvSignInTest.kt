/*
 * Robolectric tests of the TV-provider sign-in built on TvMainActivity. Posting the menu's sign-in
 * click makes the activity show MvpdSignInFragment, which fills a dropdown and a logo grid. The
 * dropdown comes from AccessEnabler's providers, and the logo grid comes from a
 * provider-information file the local server serves from its stubs. Picking a logo stores the
 * provider and user, signs in to the middleware and restarts at the splash. AccessEnabler's lists,
 * the AdobePassAuthentication singleton and UIPreferences are static and outlive each test, so
 * setUp resets them before registering on the default EventBus.
 */
package com.brightcove.template.app.android.auth.adobepass

import android.view.View
import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.adobepass.events.AdobeLogoutEvent
import com.brightcove.template.app.android.auth.adobepass.events.DisplayProviderDialogEvent
import com.brightcove.template.app.android.auth.adobepass.events.SignInErrorEvent
import com.brightcove.template.app.android.auth.adobepass.events.UserAuthorizationFailed
import com.brightcove.template.app.android.auth.adobepass.events.UserAuthorizationSucceeded
import com.brightcove.template.app.android.event.SignInEvent
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.network.MiddlewareEventService
import com.brightcove.template.app.android.splash.SplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import localserver.LocalServer
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.nio.file.Files
import java.nio.file.Paths

@RunWith(RobolectricTestRunner::class)
class TvSignInTest {

    /**
     * Every event the default bus delivers while the test is registered, in posting order. Tests
     * read both its last entry and whether any entry matches.
     */
    private val posted = mutableListOf<Any>()
    /**
     * Stays null until openSignIn builds the activity, so tearDown's safe calls skip the lifecycle
     * for tests that never open it.
     */
    private var controller: ActivityController<TvMainActivity>? = null

    /**
     * Because the parameter type is Any, EventBus's default event inheritance delivers every
     * posted event type here.
     */
    @Subscribe
    fun onEvent(event: Any) {
        posted += event
    }

    @Before
    fun setUp() {
        LocalServer.start()
        // The providers list is static, so it is cleared and refilled in the same order before
        // each test. The dropdown keeps this order; the logo grid does not.
        AccessEnabler.providers.clear()
        for (id in listOf("SatThree", "StreamTwo", "OldCable", "CableOne")) {
            AccessEnabler.providers += Mvpd(id, "$id TV", "")
        }
        // userID becomes the token in the middleware event body, while upstreamUserID becomes the
        // stored TVE user id, as the first test checks.
        AccessEnabler.userMetadata["userID"] = "tve-id-1"
        AccessEnabler.userMetadata["upstreamUserID"] = "tve-user-1"
        // The singleton keeps its provider across tests; null starts each one signed out.
        AdobePassAuthentication.instance(RuntimeEnvironment.getApplication()).selectedProvider = null
        UIPreferences.setTVEUserId("")
        // With no cookies stored, the first test's wait for two cookies counts only cookies from
        // its own sign-in.
        UIPreferences.setMiddlewareCookies(HashSet())
        // Registered after the resets, so whatever they post is not recorded in posted.
        EventBus.getDefault().register(this)
    }

    @After
    fun tearDown() {
        EventBus.getDefault().unregister(this)
        // Runs the activity down through pause, stop and destroy only if openSignIn built it.
        controller?.pause()?.stop()?.destroy()
    }

    /** The README's activity, its menu's sign-in event, and the provider picker it shows. */
    private fun openSignIn(): Pair<TvMainActivity, MvpdSignInFragment> {
        // setup() drives the activity through create, start, resume and visible.
        controller = Robolectric.buildActivity(TvMainActivity::class.java).setup()
        val activity = controller!!.get()
        // Drops anything started during setup, so the first test's nextStartedActivity is the
        // restart that sign-in causes.
        shadowOf(activity).clearNextStartedActivities()
        EventBus.getDefault().post(ViewClickEvent(EventType.SIGN_IN))
        var fragment: MvpdSignInFragment? = null
        // The fragment variable is refreshed on every check. The wait ends only once the fragment
        // exists and its grid has an adapter, which is set after the provider information is
        // loaded.
        idleUntil {
            fragment = activity.supportFragmentManager.fragments.filterIsInstance<MvpdSignInFragment>().firstOrNull()
            fragment?.logoGrid?.adapter != null
        }
        return activity to fragment!!
    }

    /**
     * Provider ids in logo-grid order.
     */
    private fun MvpdSignInFragment.logos() = (logoGrid.adapter as MvpdLogoGridAdapter).mvpdList.map { it.id }

    /**
     * One id per dropdown row. A null row maps to null, and the tests expect one such row ahead of
     * the providers.
     */
    private fun MvpdSignInFragment.dropdown() = (0 until mvpdDropDown.adapter.count).map { (mvpdDropDown.adapter.getItem(it) as Mvpd?)?.id }

    @Test
    fun signInWithAFeaturedProviderStoresItSignsInToTheMiddlewareAndRestarts() {
        // Clears the server's recorded state so that LocalServer.events() later holds only this
        // test's posts.
        LocalServer.reset()
        AccessEnabler.userMetadata["maxRating"] = mapOf("MPAA" to "")
        val event = MiddlewareEventService.MiddlewareEvent(MiddlewareEventService.EVENT_TYPE_UPDATE_VIDEO_POSITION,
            MiddlewareEventService.MiddlewareEventData("mw-1", 30))
        // Before sign-in there are no middleware cookies, so the event is rejected with 401. The
        // same call after sign-in returns 204.
        assertEquals(401, MiddlewareEventService.create().postEvent(event).toBlocking().single().code())
        val (activity, fragment) = openSignIn()
        // The grid shows CableOne before StreamTwo even though the providers list has StreamTwo
        // first, so its order comes from the provider information.
        assertEquals(listOf("CableOne", "StreamTwo"), fragment.logos())

        // The RecyclerView binds no view holders until it has a size. Without this layout call,
        // findViewHolderForAdapterPosition returns null.
        fragment.logoGrid.layout(0, 0, 1080, 1200)
        fragment.logoGrid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.logo).performClick()

        assertEquals("CableOne", UIPreferences.getCurrentMvpdId())
        // The site URL is not in the Mvpd built in setUp, so it comes from the provider
        // information.
        assertEquals("https://cable-one.example/", UIPreferences.getCurrentMvpdSiteUrl())
        assertEquals("tve-user-1", UIPreferences.getTVEUserId())
        assertTrue(posted.any { it is SignInEvent })
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // Middleware login runs in the background after the restart; two stored cookies mark its
        // end.
        idleUntil { UIPreferences.getMiddlewareCookies().size == 2 }
        // Gives the event post that follows login time to reach the server before its records are
        // read.
        Thread.sleep(300)
        // Exactly one body is recorded, carrying userID rather than upstreamUserID. The rejected
        // 401 post is not in the list.
        assertEquals(listOf("""{"token":"tve-id-1"}"""), LocalServer.events())
        assertEquals(204, MiddlewareEventService.create().postEvent(event).toBlocking().single().code())
    }

    @Test
    fun pickerDropsBlockedProvidersAndShowsFeaturedEndorsedOnesInConfigOrder() {
        val (_, fragment) = openSignIn()
        // OldCable is left out of the dropdown. The others keep the providers list's order after
        // the leading null row.
        assertEquals(listOf(null, "SatThree", "StreamTwo", "CableOne"), fragment.dropdown())

        val endorsed = AccessEnabler.providers.filter { it.id != "StreamTwo" }
        // An endorsed list without StreamTwo narrows the dropdown and the logo grid alike.
        // CableOne then remains the only featured logo.
        EventBus.getDefault().post(DisplayProviderDialogEvent(ArrayList(endorsed)))
        assertEquals(listOf(null, "SatThree", "CableOne"), fragment.dropdown())
        assertEquals(listOf("CableOne"), fragment.logos())
    }

    @Test
    fun withoutTheProviderInfoThePickerListsEveryProvider() {
        // A relative path, resolved from the working directory, which is where the local server's
        // stub data lives.
        val info = Paths.get("stubs/data/s3/mvpd_information.json")
        val aside = info.resolveSibling("mvpd_information.aside")
        // With the file moved aside, nothing is blocked and nothing is featured: all four
        // providers are listed and the grid is empty. The finally block puts the file back for the
        // other tests.
        Files.move(info, aside)
        try {
            val (_, fragment) = openSignIn()
            assertEquals(listOf(null, "SatThree", "StreamTwo", "OldCable", "CableOne"), fragment.dropdown())
            assertEquals(emptyList<String>(), fragment.logos())
        } finally {
            Files.move(aside, info)
        }
    }

    @Test
    fun authorizationSucceedsWhenSignedInAndFailsAfterLogout() {
        val app = RuntimeEnvironment.getApplication()
        // Set directly to count as signed in, without going through the picker.
        AdobePassAuthentication.instance(app).selectedProvider = "CableOne"
        val authorization = AuthorizationManager(app)
        authorization.start()
        // No idling happens before the assertion, so the success event is posted before
        // getAuthorization returns.
        authorization.getAuthorization("TV-PG", "v101")
        assertTrue(posted.last() is UserAuthorizationSucceeded)

        AdobePassAuthentication.instance(app).logout()
        assertTrue(posted.any { it is AdobeLogoutEvent })
        authorization.getAuthorization("TV-PG", "v101")
        // After logout the call fails with this message. The assertion on the next check shows
        // that a SignInErrorEvent is posted after the failure.
        assertEquals(UserAuthorizationFailed("User not authenticated"), posted.last { it is UserAuthorizationFailed })
        assertTrue(posted.last() is SignInErrorEvent)

        authorization.stop()
        posted.clear()
        authorization.getAuthorization("TV-PG", "v101")
        // Once stop has been called, getAuthorization posts no failure.
        assertTrue(posted.none { it is UserAuthorizationFailed })
    }
}
