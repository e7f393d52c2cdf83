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
import com.brightcove.template.app.android.viewWithText
import org.junit.After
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

    /** Later tests' applications bind the preferences object to their own store. */
    @After
    fun forgetPreferences() {
        UIPreferences.initialized = false
    }

    @Test
    fun favoriteAndPlayedVideoShowOnMyList() {
        val controller = startSignedIn("100001")
        val main = controller.get()
        val root = main.window.decorView
        idleUntil { viewWithText(root, "Featured") != null && tiles(root, "Featured").childCount > 0 }
        tiles(root, "Featured").getChildAt(0).findViewById<View>(R.id.thumbnail).performClick()
        val favorite = main.findViewById<ImageView>(R.id.favorite_icon)
        idleUntil { favorite.isShown }
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(favorite.drawable).createdFromResId)

        // First add: the icon fills and the favourites modal shows, once.
        favorite.performClick()
        idle()
        assertEquals(R.drawable.ic_favorite_full, shadowOf(favorite.drawable).createdFromResId)
        assertNotNull(viewWithText(root, main.getString(R.string.favorites_modal_header)))
        main.onBackPressed()
        favorite.performClick()
        idle()
        assertEquals(R.drawable.ic_favorite_empty, shadowOf(favorite.drawable).createdFromResId)
        favorite.performClick()
        idle()
        assertEquals(R.drawable.ic_favorite_full, shadowOf(favorite.drawable).createdFromResId)
        assertNull(viewWithText(root, main.getString(R.string.favorites_modal_header)))

        // Playing it puts it on continue watching.
        main.findViewById<View>(R.id.play_icon).performClick()
        val player = Robolectric.buildActivity(BasePlayerActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        idleUntil { UIPreferences.getContinueWatching().ids.size == 1 }
        player.pause().stop().destroy()

        controller.pause().stop().destroy()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The tiles of the component titled so. */
    private fun tiles(root: View, title: String) =
        (viewWithText(root, title)!!.parent as View).findViewById<RecyclerView>(R.id.recycler_view)
}
