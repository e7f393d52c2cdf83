/*
 * Robolectric tests of the content screens of a signed-in main activity. They cover the Home
 * components and the carousel's auto-advance, and the navigation driven by ADD_SCREEN, PLAY_VIDEO
 * and REPLACE_SCREEN click events. They also cover grid sorting and genre filtering, and the error
 * dialog for screens whose data can't be loaded. Each test keeps its ActivityController in
 * controller so the After method can tear down the activity. Content is checked through
 * ContentRecyclerAdapter items and view text.
 */
package com.brightcove.template.app.android.ui.contentScreen

import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Spinner
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.FreshPreferences
import com.brightcove.template.app.android.LocalPreferences
import com.brightcove.template.app.android.MainActivityViewModel
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.awaitScreen
import com.brightcove.template.app.android.clickMenu
import com.brightcove.template.app.android.component
import com.brightcove.template.app.android.data.model.DataLocation
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.databinding.TitledCarouselBinding
import com.brightcove.template.app.android.downloads.MyDownloadsFragment
import com.brightcove.template.app.android.findText
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.player.BasePlayerActivity
import com.brightcove.template.app.android.settings.SettingsFragment
import com.brightcove.template.app.android.startSignedIn
import com.brightcove.template.app.android.texts
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.brightcove.template.app.android.utils.bindCarousel
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ContentScreensTest {
    @get:Rule
    val preferences = FreshPreferences()
    /**
     * Null until a test starts the activity; stop skips teardown when it is still null.
     */
    private var controller: ActivityController<BaseMainActivity>? = null

    @After
    fun stop() {
        controller?.pause()?.stop()?.destroy()
    }

    /**
     * Reads titles from the adapter's items rather than from laid-out views, so rows that are off
     * screen count too.
     */
    private fun RecyclerView.titles() = (adapter as ContentRecyclerAdapter).items.map { it.text1 }

    @Test
    fun signedInUserSeesEveryComponentAndTheClickEventsNavigate() {
        // Registers file-system stats for the data directory before the activity starts, so code
        // that reads its space gets values.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000)
        controller = startSignedIn()
        val main = controller!!.get()
        val home = main.findViewById<View>(R.id.container)
        // Waits for component 4's poster to finish loading as a bitmap, by which time the other
        // Home components are bound as well.
        idleUntil { main.component(4).findViewById<ImageView>(R.id.poster).drawable is BitmapDrawable }
        val texts = home.texts()
        listOf("Your First Week", "Now", "Next", "Featured", "Conceptos básicos de color", "Expires on 2029-06-30",
            "Welcome to the Team", "Color Confidence", "TV-G", "New Releases", "Skin Care Routine Tips")
            .forEach { assertTrue("$it in $texts", it in texts) }
        // Home is built from exactly six component views.
        assertEquals(6, (home as ViewGroup).childCount)

        // Featured is sorted by its custom date field, undated videos after; auto-advance and indicators move on.
        val featured = main.component(2).findViewById<RecyclerView>(R.id.recycler_view)
        // For example, the undated "Skin Care Routine Tips" comes last.
        assertEquals(listOf("Conceptos básicos de color", "Color Basics", "Bienvenida al equipo", "Welcome to the Team",
            "Leadership Summit Highlights", "Lo mejor de la cumbre de liderazgo", "Skin Care Routine Tips"), featured.titles())
        assertTrue(featured.getChildAt(0).findViewById<ImageView>(R.id.thumbnail).drawable is BitmapDrawable)
        // Six seconds of looper time lets the auto-advance move the first fully visible item to
        // position 1 and start component 4's preview player.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        assertEquals(1, (featured.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        assertEquals(View.VISIBLE, main.component(4).findViewById<View>(R.id.preview_player).visibility)
        val indicators = main.component(2).findViewById<RecyclerView>(R.id.page_indicators)
        // The indicator at position 1 carries the selected colour as a PorterDuffColorFilter, in
        // step with the carousel's position.
        val selected = main.getColor(R.color.page_indicator_selected)
        assertEquals(selected, indicators.getChildAt(1).findViewById<ImageView>(R.id.indicator).colorFilter
            .let { (it as android.graphics.PorterDuffColorFilter).color })
        // Bound again, as a recycled row is, the carousel takes its children again.
        val featuredData = (main.supportFragmentManager.findFragmentById(R.id.fragment_container) as ContentScreenFragment)
            .views!!.first { (it.autoAdvance ?: 0) > 0 }
        val binding = TitledCarouselBinding.inflate(LayoutInflater.from(main), null, false)
        // After two binds, the adapter holds 7 items, the same count as the featured titles, not
        // 14, so a second bind replaces the items rather than appending.
        repeat(2) { bindCarousel(featuredData, binding, main.application) }
        assertEquals(7, binding.recyclerView.adapter!!.itemCount)

        // ADD_SCREEN pushes the detail screen with a back button and the clicked video.
        featured.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.thumbnail).performClick()
        // The detail screen pushes one back-stack entry, which is why the back button shows.
        main.awaitScreen("Video", backStack = 1)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.back_button).visibility)
        assertTrue("Color Basics" in main.component(0).texts())
        // The download view appears only after asynchronous work, hence the wait.
        idleUntil { main.component(0).findViewById<View>(R.id.download_view).visibility == View.VISIBLE }

        // PLAY_VIDEO opens the player with the video id.
        main.component(0).findViewById<View>(R.id.thumbnail).performClick()
        val player = shadowOf(main).nextStartedActivity
        assertEquals(BasePlayerActivity::class.java.name, player.component!!.className)
        assertEquals("v103", player.getStringExtra(BasePlayerActivity.EXTRA_VIDEO_ID))

        // Back pops the screen; a menu item's REPLACE_SCREEN replaces the top with its content.
        main.onBackPressed()
        main.awaitScreen("Home")
        main.clickMenu("Training", "Getting Started")
        main.awaitScreen("Getting Started")
        // The REPLACE_SCREEN from the menu leaves the grid in its as-listed order.
        assertEquals(listOf("Welcome to the Team", "Bienvenida al equipo", "Color Basics", "Conceptos básicos de color"),
            main.component(1).findViewById<RecyclerView>(R.id.recycler_view).titles())
    }

    @Test
    fun sortReordersAndFilterNarrowsAGrid() {
        controller = startSignedIn()
        val main = controller!!.get()
        main.clickMenu("Training", "Getting Started")
        main.awaitScreen("Getting Started")
        val grid = main.component(1).findViewById<RecyclerView>(R.id.recycler_view)
        // The Getting Started grid lays out two columns.
        assertEquals(2, (grid.layoutManager as GridLayoutManager).spanCount)
        val spinner = main.findViewById<Spinner>(R.id.dropdown)
        // Spinner position 2 sorts the titles A to Z, position 1 gives another order, and position
        // 0 restores the as-listed order seen on first load. Each change needs an idle before the
        // adapter reflects it.
        spinner.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Bienvenida al equipo", "Color Basics", "Conceptos básicos de color", "Welcome to the Team"), grid.titles())
        spinner.setSelection(1)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Conceptos básicos de color", "Color Basics", "Bienvenida al equipo", "Welcome to the Team"), grid.titles())
        spinner.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Welcome to the Team", "Bienvenida al equipo", "Color Basics", "Conceptos básicos de color"), grid.titles())

        // The middleware screen's genre chips narrow its grid under every sort, As Listed too; All restores it.
        main.clickMenu("Shows")
        main.awaitScreen("Shows")
        val shows = main.component(3).findViewById<RecyclerView>(R.id.recycler_view)
        (main.component(1).findText("Leadership")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Your First Week", "Leading with Purpose"), shows.titles())
        val showsSort = main.findViewById<Spinner>(R.id.dropdown)
        // Sorting A to Z applies on top of the genre filter, keeping only the two Leadership
        // shows.
        showsSort.setSelection(2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Leading with Purpose", "Your First Week"), shows.titles())
        showsSort.setSelection(0)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Your First Week", "Leading with Purpose"), shows.titles())
        (main.component(1).findText("All")!!.parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(4, shows.titles().size)
        // A chip's holder bound to the selected row, as scrolling does, shows it selected.
        val chips = main.component(1).findViewById<RecyclerView>(R.id.recycler_view)
        // Binding the holder at position 1 with row 0, which is the selected "All" chip, has to
        // show its underline.
        val holder = chips.findViewHolderForAdapterPosition(1) as FilterItemViewHolder
        (chips.adapter as FilterRecyclerAdapter).onBindViewHolder(holder, 0)
        assertEquals(View.VISIBLE, holder.underline.visibility)
    }

    @Test
    fun playerDetailCloseIconLeavesItsScreenAsBackDoes() {
        controller = startSignedIn()
        val main = controller!!.get()
        // Posting the event straight to EventBus follows the same path as a tile click that pushes
        // a screen.
        EventBus.getDefault().post(ViewClickEvent(EventType.ADD_SCREEN, "shows"))
        main.awaitScreen("Shows", backStack = 1)
        main.component(0).findViewById<View>(R.id.close_icon).performClick()
        main.awaitScreen("Home")
    }

    @Test
    fun nativeScreensOpenAndBrokenScreensEndInTheErrorDialog() {
        controller = startSignedIn()
        val main = controller!!.get()
        // Adds three screens with no usable data: an unknown native screen, a local file that
        // doesn't exist and an S3 path that doesn't exist.
        LocalPreferences.instance.screensMap = LocalPreferences.instance.screensMap + mapOf(
            "nowhere" to ScreenInfo("nowhere", DataLocation.NATIVE),
            "missing" to ScreenInfo("missing", DataLocation.LOCAL, "missing.json"),
            "gone" to ScreenInfo("gone", DataLocation.S3, "screens/gone.json"))
        // Posts a REPLACE_SCREEN for the id and idles so the fragment transaction has run before
        // checks.
        fun open(screen: String) {
            EventBus.getDefault().post(ViewClickEvent(EventType.REPLACE_SCREEN, screen))
            shadowOf(Looper.getMainLooper()).idle()
        }
        fun errorDialog() = main.supportFragmentManager.findFragmentByTag("error_dialog_fragment") as? DialogFragment

        // An unknown native screen falls back to a ContentScreenFragment with no error dialog,
        // while "settings" and "downloads" map to their own fragments.
        open("nowhere")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is ContentScreenFragment)
        assertNull(errorDialog())
        open("settings")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is SettingsFragment)
        open("downloads")
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fragment_container) is MyDownloadsFragment)

        // Each missing data file ends in the error dialog. It is dismissed and idled away so the
        // next iteration waits for a new one.
        for (screen in listOf("missing", "gone")) {
            open(screen)
            idleUntil { errorDialog() != null }
            errorDialog()!!.dismiss()
            shadowOf(Looper.getMainLooper()).idle()
        }
        // A screen whose components array is empty also ends in the error dialog.
        MainActivityViewModel(main, main.resources).populateScreen(ScreenData(components = arrayOf()), null, null)
        idleUntil { errorDialog() != null }
    }
}
