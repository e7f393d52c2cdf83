/*
 * Checks under Robolectric that the generated data binding classes work with the app's layouts.
 * One test sets up the main activity's binding and gives it a MainActivityViewModel fed with two
 * screens, reading the toolbar and notification views after each screen. The other test inflates
 * every layout that has a binding class in four screen configurations. It checks that every public
 * view field of each binding was filled, and counts the layouts and the distinct implementation
 * classes it meets.
 */
package com.brightcove.template.app.android.databinding

import android.content.res.Configuration
import android.content.res.Configuration.ORIENTATION_LANDSCAPE
import android.content.res.Configuration.ORIENTATION_PORTRAIT
import android.os.Looper
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.brightcove.template.app.android.MainActivityViewModel
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.data.model.ScreenData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingTest {

    @Test
    fun mainLayoutBindsToolbarNotificationAndMenuFromViewModel() {
        // setup() drives the activity through to resumed, so DataBindingUtil.setContentView can
        // replace its content view.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val binding = DataBindingUtil.setContentView<ActivityMainBinding>(activity, R.layout.activity_main)
        // The Impl checks show that the main layout and its included toolbar and notification
        // resolve to generated implementations, not only to the abstract binding types.
        assertTrue(binding is ActivityMainBindingImpl)
        assertTrue(binding.toolbar is ToolbarBindingImpl)
        assertTrue(binding.notification is InAppNotificationBindingImpl)
        assertNotNull(binding.customNavMenu.menu)

        // The listener methods are left empty because only the views are read, not callbacks.
        val viewModel = MainActivityViewModel(object : MainActivityViewModel.DataListener {
            override fun onScreenData(screenData: ScreenData) {}
            override fun onError(t: Throwable) {}
            override fun loadNativeScreen(screenId: String) {}
        }, activity.resources)
        viewModel.pushScreenData(ScreenData("home", toolbarVisible = true, title = hashMapOf("en" to "Home"), menuIconVisible = true))
        binding.viewModel = viewModel
        // executePendingBindings applies the first screen at once, so the asserts that follow need
        // no looper idle.
        binding.executePendingBindings()
        // The shown title is the "en" entry of the screen's title map.
        assertEquals("Home", binding.toolbar.toolbarTitle.text.toString())
        assertEquals(View.VISIBLE, binding.toolbar.menuIcon.visibility)
        assertEquals(View.GONE, binding.toolbar.backButton.visibility)
        assertEquals(View.GONE, binding.notification.root.visibility)

        // a change in the view model reaches the views through the main thread
        viewModel.notificationVisible = true
        viewModel.pushScreenData(ScreenData("detail", toolbarVisible = true, title = hashMapOf("en" to "Detail"), backButtonVisible = true, shouldAdd = true))
        // notifyChange alone only schedules the rebind; without the idle() on the next line the
        // asserts would still see the Home values.
        viewModel.notifyChange()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Detail", binding.toolbar.toolbarTitle.text.toString())
        assertEquals(View.VISIBLE, binding.toolbar.backButton.visibility)
        // The second ScreenData does not set menuIconVisible, and the icon is expected to be gone.
        assertEquals(View.GONE, binding.toolbar.menuIcon.visibility)
        assertEquals(View.VISIBLE, binding.notification.root.visibility)
    }

    /** Views that only some variants of a layout have; the code checks them for null. */
    private val inSomeVariants = setOf("basic_hero_component.text3", "divided_slide_component.gradient",
        "divided_slide_component.gradientGuideline", "live_slide_component.scheduleLater")

    @Test
    fun everyLayoutBindsThroughItsBindingClassInEachVariant() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val impls = mutableSetOf<Class<*>>()
        // Two smallest widths in both orientations give four configurations, so layouts kept in
        // width- or orientation-qualified resource folders are inflated as well.
        for ((smallestWidth, orientation) in listOf(320 to ORIENTATION_PORTRAIT, 320 to ORIENTATION_LANDSCAPE, 600 to ORIENTATION_PORTRAIT, 600 to ORIENTATION_LANDSCAPE)) {
            val variant = Configuration(activity.resources.configuration).apply { smallestScreenWidthDp = smallestWidth; this.orientation = orientation }
            // The configuration context selects the resource variant, and the theme wrapper
            // supplies AppTheme so themed attributes in the layouts resolve.
            val inflater = LayoutInflater.from(ContextThemeWrapper(activity.createConfigurationContext(variant), R.style.AppTheme))
            val missing = mutableListOf<String>()
            var bound = 0
            for (layout in R.layout::class.java.fields) {
                val bindingClass = try {
                    // The class name is built from the layout name: each underscore-separated part
                    // gets a capital first letter and "Binding" is appended, so activity_main
                    // becomes ActivityMainBinding in this class's package.
                    Class.forName(javaClass.`package`!!.name + "." + layout.name.split('_').joinToString("") { it.replaceFirstChar(Char::uppercase) } + "Binding")
                } catch (e: ClassNotFoundException) {
                    // Layouts without a binding class are skipped and are not counted in bound.
                    continue
                }
                bound++
                if (!ViewDataBinding::class.java.isAssignableFrom(bindingClass)) {
                    // a view binding's bind() throws on a missing required view
                    bindingClass.getMethod("bind", View::class.java).invoke(null, inflater.inflate(layout.getInt(null), FrameLayout(inflater.context), false))
                    // A view binding has no Impl and no variables, so once bind() returns it gets
                    // no further checks.
                    continue
                }
                val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layout.getInt(null), FrameLayout(inflater.context), false)
                // DataBindingUtil picks the Impl for the inflated variant, and that Impl must
                // still be an instance of the binding type named after the layout.
                assertTrue(bindingClass.isInstance(binding))
                // impls is shared across all four configurations, so a variant-specific Impl adds
                // one more class to the set.
                impls += binding.javaClass
                for (field in bindingClass.fields) {
                    // Each public instance field left null in this configuration is recorded as
                    // layout.field, for example "live_slide_component.scheduleLater".
                    if (!Modifier.isStatic(field.modifiers) && field.get(binding) == null) missing += "${layout.name}.${field.name}"
                }
            }
            // Names listed in inSomeVariants are subtracted, and any other null field fails the
            // assert, with the configuration as the message.
            assertEquals("$variant", emptyList<String>(), missing - inSomeVariants)
            // 33 is the number of layout fields for which a binding class was found, and the count
            // is checked again in each configuration.
            assertEquals(33, bound)
        }
        // 24 distinct implementation classes are expected across all four configurations together.
        assertEquals("every *BindingImpl, variants included", 24, impls.size)
    }
}
