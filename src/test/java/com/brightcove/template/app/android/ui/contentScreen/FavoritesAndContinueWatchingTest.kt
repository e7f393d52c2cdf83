/*
 * An end-to-end Robolectric test for a signed-in user of the favorite toggle on a video's detail
 * screen and of the two lists on My List. It favorites the first Featured tile and plays it in the
 * player activity long enough to store a position. Then it opens My List and checks that the tile
 * is first in both lists and that the progress bar shows the stored percentage. Component lists
 * are found by their title through tiles.
 */
package com.brightcove.template.app.android.ui.contentScreen

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.oauth.startSignedIn
import com.brightcove.template.app.android.idleUntil
import com.brightcove.template.app.android.player.BasePlayerActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.findText
import com.brightcove.template.app.android.FreshPreferences
import org.junit.Rule
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FavoritesAndContinueWatchingTest {

    @get:Rule
    val preferences = FreshPreferences()

    @Test
    fun favoriteAndPlayedVideoShowOnMyList() {
        val controller = startSignedIn("100001")
        val main = controller.get()
        val root = main.window.decorView
        // Featured's title can appear before its tiles are bound, so both are waited for.
        idleUntil { root.findText("Featured") != null && tiles(root, "Featured").childCount > 0 }
        val tile = tiles(root, "Featured").getChildAt(0)
        val title = tile.findViewById<TextView>(R.id.text1).text
        tile.findViewById<View>(R.id.thumbnail).performClick()
        val favorite = main.findViewById<ImageView>(R.id.favorite_icon)
        idleUntil { favorite.isShown }
        // The icon's drawable is compared by the resource it was created from: empty before the
        // first add.
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(favorite.drawable).createdFromResId)

        // First add: the icon fills and the favourites modal shows, once.
        favorite.performClick()
        idle()
        assertEquals(R.drawable.ic_favorite_full, shadowOf(favorite.drawable).createdFromResId)
        assertNotNull(root.findText(main.getString(R.string.favorites_modal_header)))
        // Back dismisses the modal. The next two clicks toggle the favorite off and on again, and
        // the re-add shows no modal.
        main.onBackPressed()
        favorite.performClick()
        idle()
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(favorite.drawable).createdFromResId)
        favorite.performClick()
        idle()
        assertEquals(R.drawable.ic_favorite_full, shadowOf(favorite.drawable).createdFromResId)
        assertNull(root.findText(main.getString(R.string.favorites_modal_header)))

        // Playing it a while puts it on continue watching with its progress.
        main.findViewById<View>(R.id.play_icon).performClick()
        // The player is built from the intent the play icon started, so it receives the same video
        // id.
        val player = Robolectric.buildActivity(BasePlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        // Starting playback alone puts the video on continue watching.
        idleUntil { UIPreferences.getContinueWatching().ids.size == 1 }
        val id = UIPreferences.getContinueWatching().ids[0]
        // Twenty seconds of looper time advance playback, so the position stored when the player
        // is destroyed is above zero.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20))
        player.pause().stop().destroy()
        idleUntil { UIPreferences.getVcsPositionAsPercentage(id) > 0 }

        main.findViewById<View>(R.id.menu_icon).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        root.findText("My List")!!.performClick()
        idleUntil { root.findText("Continue Watching") != null && tiles(root, "Continue Watching").childCount > 0 }
        // The played and favorited video leads both lists, matched by the title saved earlier.
        for (list in listOf("Continue Watching", "Favorites")) {
            assertEquals(title, tiles(root, list).getChildAt(0).findViewById<TextView>(R.id.text1).text)
        }
        // The tile's progress bar shows the same percentage UIPreferences stores for the id.
        assertEquals(UIPreferences.getVcsPositionAsPercentage(id),
            tiles(root, "Continue Watching").getChildAt(0).findViewById<ProgressBar>(R.id.vcs_progress).progress)
        (root.findText("Continue Watching")!!.parent as View).findViewById<View>(R.id.info_icon).performClick()
        idle()
        assertNotNull(root.findText(main.getString(R.string.continue_watching_modal_message)))
        controller.pause().stop().destroy()
    }

    /**
     * Runs every task already due on the main looper without advancing its clock.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The tiles of the component titled so. */
    private fun tiles(root: View, title: String) =
        (root.findText(title)!!.parent as View).findViewById<RecyclerView>(R.id.recycler_view)
}
