/*
 * Hosts the app's main screen: a toolbar, a side drawer menu and a fragment container whose
 * content is driven by MainActivityViewModel, which reports back through the DataListener
 * callbacks onScreenData, onError and loadNativeScreen. The view model's screenDataStack tracks
 * the shown screens next to the fragment back stack, and Back pops both together. EventBus events
 * from the menu and from views drive navigation, playback and sign in or out, and the activity is
 * registered only between onStart and onStop. When offline support is built in, a polling runnable
 * switches between the home screen and downloads as connectivity changes. The stack, the menu
 * selection and the notification state are saved in onSaveInstanceState and restored in onCreate.
 */
package com.brightcove.template.app.android

import android.os.Bundle
import android.os.Handler
import android.os.Parcelable
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.graphics.toColorInt
import androidx.core.view.GravityCompat
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brightcove.template.app.android.data.model.ContentConfiguration
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.data.model.DataLocation
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.databinding.ActivityMainBinding
import com.brightcove.template.app.android.downloads.MyDownloadsFragment
import com.brightcove.template.app.android.event.ErrorEvent
import com.brightcove.template.app.android.event.FavoriteIconClickEvent
import com.brightcove.template.app.android.event.MenuItemSelectedEvent
import com.brightcove.template.app.android.event.PlayerDetailCloseIconClickEvent
import com.brightcove.template.app.android.event.ShowModalEvent
import com.brightcove.template.app.android.event.SignInEvent
import com.brightcove.template.app.android.event.SignOutEvent
import com.brightcove.template.app.android.loading.ProgressDialogFragment
import com.brightcove.template.app.android.settings.SettingsFragment
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.contentScreen.ContentScreenFragment
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.brightcove.template.app.android.utils.isConnectedToData
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * This class is setup to be easily inherited to extend or override the core functionality of this template app.
 */
@Suppress("TooManyFunctions")
open class BaseMainActivity : BaseActivity(), MainActivityViewModel.DataListener {

    /**
     * Set in onCreate; every other lateinit view below is taken from it, so none of them may be
     * read before onCreate has set the layout.
     */
    protected lateinit var binding: ActivityMainBinding
    protected lateinit var toolbar: Toolbar
    protected lateinit var drawerLayout: DrawerLayout
    protected lateinit var navMenu: RecyclerView
    protected lateinit var navHeader: ImageView
    /**
     * Created in onCreate with this activity as its DataListener; its notifyChange makes the bound
     * toolbar re-read the current top screen entry.
     */
    protected lateinit var viewModel: MainActivityViewModel
    /**
     * Stays null until setUpMenu runs with a non-empty menu config; each later call replaces it
     * with a new adapter.
     */
    protected var navMenuAdapter: NavMenuAdapter? = null
    /**
     * Last known connectivity; the runnable compares it with the live state so it acts only on a
     * change, not on every poll.
     */
    protected var isOnline = true
    /**
     * Updated by onMenuItemSelectedEvent, saved and restored with the instance state, and handed
     * to each new NavMenuAdapter so a rebuilt menu keeps the same selection.
     */
    protected var selectedMenuAdapterId: String = NavMenuAdapter.MAIN_MENU_ID
    protected var selectedMenuItemPosition = 0
    /**
     * Created with no Looper argument, so it is bound to the thread that builds the activity, and
     * the runnable runs there.
     */
    protected val handler = Handler()
    /**
     * Handles only transitions. Going offline switches screens only when offline support is built
     * in and an auth state is stored; otherwise the poll just reschedules. Coming back online
     * always reloads home. For example, a signed-in user losing data gets downloads on the next
     * poll, at most 10s later.
     */
    protected var networkMonitorRunnable = object : Runnable {
        override fun run() {
            if (isOnline && !isConnectedToData(this@BaseMainActivity) && BuildConfig.OFFLINE_ENABLED && !UIPreferences.getAuthState().isNullOrEmpty()) {
                isOnline = false

                // Null with the inclusive flag pops every back stack entry, and the view model
                // stack is cleared with it so both start empty before the new screen is pushed.
                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                viewModel.screenDataStack.clear()
                loadMyDownloads()

                // Reschedules and returns, so the shared postDelayed at the end is not reached and
                // only one callback is ever queued.
                handler.postDelayed(this, NETWORK_MONITOR_INTERVAL)
                return
            } else if (!isOnline && isConnectedToData(this@BaseMainActivity)) {
                isOnline = true

                supportFragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                viewModel.screenDataStack.clear()
                loadHomeScreen()
            }
            handler.postDelayed(this, NETWORK_MONITOR_INTERVAL)
        }
    }

    companion object {
        /**
         * Keys for the saved instance state bundle, written in onSaveInstanceState and read back
         * in onCreate.
         */
        private const val SCREEN_DATA_ARRAY = "screenDataList"
        private const val SELECTED_MENU_ADAPTER_ID = "selectedAdapterId"
        private const val SELECTED_MENU_ITEM_POSITION = "selectedMenuItemPosition"
        private const val EXTRA_NOTIFICATION_VISIBLE = "extraNotificationVisible"
        private const val EXTRA_NOTIFICATION_CONTENT_CONFIG = "extraNtoficationContentConfig"

        /**
         * Milliseconds, as postDelayed expects.
         */
        private const val NETWORK_MONITOR_INTERVAL = 10L * 1000L // 10s polling interval

        /**
         * Matched in loadNativeScreen and used as the screen id of the entries pushed for these
         * native screens.
         */
        const val SETTINGS_NATIVE_ID = "settings"
        const val MY_DOWNLOADS_NATIVE_ID = "downloads"
        const val SEARCH = "search"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        // The view model reports loaded screens and errors back to this activity through the
        // DataListener methods below.
        viewModel = MainActivityViewModel(this, resources)
        binding.viewModel = viewModel

        toolbar = binding.toolbar.toolbar
        drawerLayout = binding.drawerLayout
        navMenu = binding.customNavMenu.menu
        navHeader = binding.customNavMenu.navHeader

        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // The menu icon toggles the drawer on its start edge.
        binding.toolbar.menuIcon.setOnClickListener {
            if (!isDrawerOpen()) {
                openDrawer()
            } else {
                closeDrawer()
            }
        }

        binding.toolbar.searchIcon.setOnClickListener {
            loadSearch()
        }

        binding.toolbar.backButton.setOnClickListener {
            onBackPressed()
        }

        // The event is posted first, then notifyChange lets the bound toolbar redraw the favorite
        // state.
        binding.toolbar.favoriteIcon.setOnClickListener {
            EventBus.getDefault().post(FavoriteIconClickEvent())
            viewModel.notifyChange()
        }

        // Read before the restore branch because a fresh start uses it to choose between downloads
        // and home.
        isOnline = isConnectedToData(this)

        // The block ends with a Unit call, so it always returns non-null and the elvis branch runs
        // only when there is no saved bundle, that is on a fresh start.
        savedInstanceState?.run {
            // Falls back to the main menu when the key is missing.
            selectedMenuAdapterId = savedInstanceState.getString(SELECTED_MENU_ADAPTER_ID) ?: NavMenuAdapter.MAIN_MENU_ID
            selectedMenuItemPosition = savedInstanceState.getInt(SELECTED_MENU_ITEM_POSITION)

            val foundMenuConfig = LocalPreferences.instance.menuConfig

            foundMenuConfig?.run {
                binding.customNavMenu.navContainer.setBackgroundColor(backgroundColor.toColorInt())
                // No event is sent for the default selection here, so rebuilding the menu on
                // restore does not load that item's screen again.
                setUpMenu(foundMenuConfig, sendEventForDefaultSelection = false)
            }

            // A bundle restored from a parcel holds a plain Parcelable array, so its entries are
            // taken one by one. Without a stored array the stack stays empty.
            val screenDataStackArray = savedInstanceState.getParcelableArray(SCREEN_DATA_ARRAY)?.filterIsInstance<ScreenData>()
            if (!screenDataStackArray.isNullOrEmpty()) {
                viewModel.screenDataStack.addAll(screenDataStackArray)
            }

            // Restores the notification flag and its content; a missing or
            // non-ContentConfiguration value becomes null.
            viewModel.notificationVisible = savedInstanceState.getBoolean(EXTRA_NOTIFICATION_VISIBLE)
            viewModel.notificationContentConfig = savedInstanceState.getParcelable<Parcelable>(EXTRA_NOTIFICATION_CONTENT_CONFIG) as? ContentConfiguration

            // The restored top entry must carry a background color, since it is asserted non-null
            // here.
            if (viewModel.screenDataStack.isNotEmpty()) {
                findViewById<FrameLayout>(R.id.fragment_container).setBackgroundColor(viewModel.screenDataStack.peek().backgroundColor!!.toColorInt())
            }

            showLoadingSpinner(false) // hide loading spinner in case it is still shown
        } ?: run {
            // Fresh start: offline opens downloads, online opens the first screen.
            if (!isOnline) {
                loadMyDownloads()
            } else {
                loadHomeScreen()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The guard keeps the activity from being registered twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        viewModel.fetchMonitoredCalls()

        if (BuildConfig.OFFLINE_ENABLED) {
            // Polling starts only when offline support is built in; the first check runs one
            // interval after onStart.
            handler.postDelayed(networkMonitorRunnable, NETWORK_MONITOR_INTERVAL)
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering stops event delivery while stopped; the runnable is removed and the
        // spinner is hidden so neither outlives the visible activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        viewModel.onStop()

        handler.removeCallbacks(networkMonitorRunnable)

        showLoadingSpinner(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // The stack is written in iteration order, and onCreate re-adds it with addAll in that
        // same order.
        outState.putParcelableArray(SCREEN_DATA_ARRAY, viewModel.screenDataStack.toTypedArray())
        outState.putString(SELECTED_MENU_ADAPTER_ID, selectedMenuAdapterId)
        outState.putInt(SELECTED_MENU_ITEM_POSITION, selectedMenuItemPosition)
        outState.putBoolean(EXTRA_NOTIFICATION_VISIBLE, viewModel.notificationVisible)
        outState.putParcelable(EXTRA_NOTIFICATION_CONTENT_CONFIG, viewModel.notificationContentConfig)
    }

    /**
     * Replaces the container content with a ContentScreenFragment built from the screen's
     * components, which must be non-null.
     */
    override fun onScreenData(screenData: ScreenData) {
        // A screen read synchronously arrives before the spinner's add has run.
        supportFragmentManager.executePendingTransactions()
        showLoadingSpinner(false)
        val viewDataArrayList = ArrayList(screenData.components!!.asList())

        // A null or empty color leaves the container background unchanged.
        screenData.backgroundColor?.takeIf { it.isNotEmpty() }?.run {
            findViewById<FrameLayout>(R.id.fragment_container).setBackgroundColor(this.toColorInt())
        }

        var transaction = supportFragmentManager.beginTransaction().replace(
                R.id.fragment_container,
                ContentScreenFragment.newInstance(viewDataArrayList)
        )

        // Only screens marked to be added get a back stack entry, named after the count before it;
        // with 2 entries the new one is named "2". Other screens replace the current fragment, and
        // Back does not return to it.
        if (screenData.shouldAdd) {
            transaction = transaction.addToBackStack(supportFragmentManager.backStackEntryCount.toString())
        }
        // Allowing state loss keeps a screen that arrives after onSaveInstanceState from throwing;
        // such a change may be lost on recreation.
        transaction.commitAllowingStateLoss()
    }

    override fun loadNativeScreen(screenId: String) {
        when (screenId) {
            SETTINGS_NATIVE_ID -> {
                loadSettings()
            }
            MY_DOWNLOADS_NATIVE_ID -> {
                loadMyDownloads()
            }
            else -> {
                // Unknown ids are only logged. Nothing is pushed or shown, and the spinner that
                // loadScreen has just added goes.
                Timber.e("No native screen can be loaded with id = $screenId")
                supportFragmentManager.executePendingTransactions()
                showLoadingSpinner(false)
            }
        }
    }

    open fun loadSettings() {
        // A stack entry is pushed so the toolbar bindings reflect this screen. The fragment
        // replace is not added to the back stack, so the entry replaces the top one, as a menu
        // item's screen does, and Back keeps both stacks in step.
        viewModel.pushScreenData(
                ScreenData(
                        SETTINGS_NATIVE_ID,
                        true,
                        HashMap(mapOf(UIPreferences.getPreferredLanguage(resources) to getString(R.string.settings_about))),
                        true,
                        true,
                        false
                )
        )
        viewModel.notifyChange()
        // Plain commit, so this must run before the activity state is saved.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, SettingsFragment()).commit()
    }

    open fun loadMyDownloads() {
        // The toolbar flags follow isOnline, so offline navigation controls stay hidden while
        // offline. As with settings, the entry replaces the top one.
        viewModel.pushScreenData(
                ScreenData(
                        MY_DOWNLOADS_NATIVE_ID,
                        true,
                        HashMap(mapOf(UIPreferences.getPreferredLanguage(resources) to getString(R.string.my_downloads))),
                        isOnline,
                        isOnline,
                        false
                )
        )
        viewModel.notifyChange()
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, MyDownloadsFragment()).commit()
    }

    /**
     * Any load failure hides the spinner and shows the shared modal.
     */
    override fun onError(t: Throwable) {
        Timber.e("DataListener Error: ${t.localizedMessage}")
        showLoadingSpinner(false)
        showErrorDialog()
    }

    /**
     * Back closes the first of these in order: an open modal, the open drawer, then the top
     * fragment together with its stack entry. Only when none applies does the default handling
     * run.
     */
    override fun onBackPressed() {
        val dialog = supportFragmentManager.findFragmentByTag(ModalDialogFragment.TAG) as? DialogFragment
        if (dialog != null) {
            dialog.dismiss()
        } else if (isDrawerOpen()) {
            closeDrawer()
        } else if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
            viewModel.popStack()
        } else {
            super.onBackPressed()
        }
    }

    open fun loadSearch() {
        // Unlike the native screens, this entry goes straight onto the stack and is paired with a
        // named back stack entry, so Back removes both.
        viewModel.screenDataStack.push(ScreenData(SEARCH, false))
        viewModel.notifyChange()
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, (application as TemplateApplication).getSearchFragment())
                .addToBackStack(SEARCH)
                .commit()
    }

    open fun startSignIn() {
        Timber.d("startSignIn() not implemented for customer: samplecustomer")
    }

    /*
     * Functions
     */

    private fun loadHomeScreen() {
        // Sets up the menu from the stored config, then loads a screen itself only when the first
        // menu item has no click event; otherwise it loads nothing here.
        val foundMenuConfig = LocalPreferences.instance.menuConfig

        foundMenuConfig?.run {
            binding.customNavMenu.navContainer.setBackgroundColor(backgroundColor.toColorInt())
            setUpMenu(foundMenuConfig)
        }

        // Null when there is no config or the config has no items.
        val menuItem = if (foundMenuConfig?.menuItems?.isEmpty() == true || foundMenuConfig?.menuItems == null) {
            null
        } else {
            foundMenuConfig.menuItems[0]
        }
        if (menuItem?.clickEvent == null) {
            val foundScreensMap = LocalPreferences.instance.screensMap

            if (foundScreensMap.isNullOrEmpty()) {
                // Something must have gone wrong. Restart app
                restartFromSplash()
            } else {
                // Takes the screenId of the first value in the map and looks that id up as a key,
                // so the screen loaded depends on the map's iteration order. A miss shows a toast
                // and finishes the activity.
                val firstScreenName = foundScreensMap.values.toList()[0].screenId
                Timber.d("first screen name = $firstScreenName")
                val screenInfo = foundScreensMap[firstScreenName]

                if (screenInfo == null) {
                    // Something must have gone wrong. Close app
                    Toast.makeText(this, "Could not find first screen", Toast.LENGTH_LONG).show()
                    finish()
                } else {
                    loadScreen(screenInfo, menuItem)
                }
            }
        }
    }

    /**
     * The tag lookup keeps a second spinner from being added. The add is only scheduled, so a hide
     * that follows straight away finds nothing unless pending transactions are executed first, as
     * onScreenData and loadNativeScreen do.
     */
    fun showLoadingSpinner(show: Boolean) {
        val dialog = supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) as? DialogFragment
        if (show) {
            if (dialog == null) {
                val progressDialog = ProgressDialogFragment.newInstance(true)
                supportFragmentManager.beginTransaction().add(R.id.fragment_container, progressDialog, ProgressDialogFragment.TAG).commitAllowingStateLoss()
            }
        } else {
            dialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * At most one modal is added through this path: an existing one with the tag is left in place.
     */
    fun showErrorDialog() {
        val dialog = supportFragmentManager.findFragmentByTag(ModalDialogFragment.TAG) as? DialogFragment
        if (dialog == null) {
            val errorDialog = ModalDialogFragment()
            supportFragmentManager.beginTransaction().add(R.id.fragment_container, errorDialog, ModalDialogFragment.TAG).commitAllowingStateLoss()
        }
    }

    /**
     * Adds a modal with the given texts without checking whether one is already shown.
     */
    protected fun showErrorDialog(errorHeader: String, errorMessage: String) {
        val errorDialog = ModalDialogFragment.newInstance(errorHeader, errorMessage)
        supportFragmentManager.beginTransaction().add(R.id.fragment_container, errorDialog, ModalDialogFragment.TAG).commitAllowingStateLoss()
    }

    private fun isDrawerOpen() = drawerLayout.isDrawerOpen(GravityCompat.START)

    private fun openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START)
    }

    protected fun closeDrawer() {
        drawerLayout.closeDrawer(GravityCompat.START)
    }

    /**
     * With no menu items this returns before wiring the toggles or replacing the adapter.
     * Filtering rewrites the sub-menu lists of the config's own items, because the copy shares
     * those item objects.
     */
    protected fun setUpMenu(menuConfig: MenuConfig, sendEventForDefaultSelection: Boolean = true) {
        if (menuConfig.menuItems.isNullOrEmpty()) {
            return
        }

        setLanguageToggleTextColors(menuConfig)
        binding.customNavMenu.englishToggle.setTextSize(menuConfig.textSize.toFloat())
        binding.customNavMenu.spanishToggle.setTextSize(menuConfig.textSize.toFloat())

        binding.customNavMenu.englishToggle.setOnClickListener {
            // Each toggle acts only when it names a language other than the current one, because
            // toggleLanguage restarts the app.
            if (UIPreferences.getPreferredLanguage(resources) != "en") {
                toggleLanguage("en")
            }
        }
        binding.customNavMenu.spanishToggle.setOnClickListener {
            if (UIPreferences.getPreferredLanguage(resources) != "es") {
                toggleLanguage("es")
            }
        }

        // Hidden items are removed first, then the remaining items are moved to their role
        // positions.
        val copyOfMenuConfig = menuConfig.copy(menuItems = orderMenuItemsBasedOnUser(filterMenuItems(menuConfig)))
        navMenu.layoutManager = LinearLayoutManager(this).apply {
            orientation = LinearLayoutManager.VERTICAL
        }

        if (navMenu.itemDecorationCount > 0) {
            for (i in 0 until navMenu.itemDecorationCount) {
                navMenu.removeItemDecorationAt(i)
            }
        }
        navMenuAdapter = NavMenuAdapter(
                copyOfMenuConfig,
                resources,
                defaultSelectedAdapterId = selectedMenuAdapterId,
                defaultSelectedPosition = selectedMenuItemPosition,
                sendEventForDefaultSelection = sendEventForDefaultSelection
        )
        navMenu.adapter = navMenuAdapter
    }

    /**
     * The current language's toggle gets the highlight color and the other gets the plain text
     * color.
     */
    private fun setLanguageToggleTextColors(menuConfig: MenuConfig) {
        val preferredLanguage = UIPreferences.getPreferredLanguage(resources)
        val textColor = menuConfig.textColor.toColorInt()
        val highlightColor = menuConfig.highlightColor.toColorInt()

        binding.customNavMenu.englishToggle.setTextColor(if (preferredLanguage == "en") highlightColor else textColor)
        binding.customNavMenu.spanishToggle.setTextColor(if (preferredLanguage == "es") highlightColor else textColor)
    }

    /**
     * The choice is stored before the restart, so the reloaded screens use the new language.
     */
    fun toggleLanguage(language: String) {
        UIPreferences.setPreferredLanguage(language)
        restartFromSplash()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onMenuItemSelectedEvent(event: MenuItemSelectedEvent) {
        selectedMenuAdapterId = event.id
        selectedMenuItemPosition = event.position
        EventBus.getDefault().post(event.viewHolder.menuItem.clickEvent)
        closeDrawer()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onErrorEvent(event: ErrorEvent) {
        Timber.e(event.message)
        showLoadingSpinner(false)
        showErrorDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayerDetailCloseIconClickEvent(event: PlayerDetailCloseIconClickEvent) {
        onBackPressed()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onViewClickEvent(event: ViewClickEvent) {
        if (event.type == null) {
            return
        }
        when (event.type) {
            EventType.ADD_SCREEN,
            EventType.REPLACE_SCREEN -> {
                // With the middleware flag on and a path given, the screen is loaded from the
                // middleware using the view's content id, or "" when there is none; otherwise the
                // event's screen name must be a key in the stored screens map.
                if (BuildConfig.OTTO_ENABLED && !event.path.isNullOrEmpty()) {
                    loadScreen(ScreenInfo(event.viewData?.contentId ?: "", DataLocation.MIDDLEWARE, event.path), event = event)
                } else if (LocalPreferences.instance.screensMap.containsKey(event.screen)) {
                    val screenInfo = LocalPreferences.instance.screensMap[event.screen]
                    loadScreen(screenInfo = screenInfo!!, event = event)
                } else {
                    Timber.e("Add/Replace screen event received, but could not find screen: ${event.screen}")
                }
            }
            EventType.PLAY_VIDEO -> {
                // True also when viewData is null, so only a non-empty id reaches playVideo.
                if (event.viewData?.videoCloudId.isNullOrEmpty()) {
                    Timber.e("Play video event received, but no content id was provided")
                } else {
                    playVideo(event.viewData!!.videoCloudId!!, event.viewData?.contentItem)
                }
            }
            EventType.PLAY_LIVE_STREAM -> {
                playLiveStream()
            }
            EventType.START_SEARCH -> {
                loadSearch()
            }
            EventType.SIGN_OUT -> {
                onSignOutEvent(SignOutEvent())
            }
            EventType.SIGN_IN -> {
                startSignIn()
            }
            else -> {
                Timber.e("Unrecognized view click event type: ${event.type}")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSignOutEvent(event: SignOutEvent) {
        Timber.d("Running BaseMainActivity onSignOutEvent logic")
        UIPreferences.setCurrentAuthLevel("default")
        UIPreferences.setAuthState("")
        UIPreferences.setMiddlewareCookies(HashSet())

        restartFromSplash()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onSignInEvent(event: SignInEvent) {
        Timber.d("Sign in event received in BaseMainActivity")
        restartFromSplash()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onShowModalEvent(event: ShowModalEvent) {
        val dialog = supportFragmentManager.findFragmentByTag(ModalDialogFragment.TAG) as? DialogFragment
        if (dialog == null) {
            val errorDialog = ModalDialogFragment.newInstance(event.header, event.message, event.actionText)
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_container, errorDialog, ModalDialogFragment.TAG).commitAllowingStateLoss()
        }
    }

    open fun playLiveStream() {
        // No-op
    }

    /**
     * The player intent comes from the application, which subclasses can change.
     */
    open fun playVideo(contentId: String, contentItem: ContentItem?) {
        startActivity((application as TemplateApplication).getPlayerActivityIntent(this@BaseMainActivity, contentId, contentItem))
    }

    // Removes MenuItems for which the user is not authorized, also from nested sub menus
    private fun filterMenuItems(menuConfig: MenuConfig): ArrayList<MenuConfig.MenuItem> {
        val filteredMenuItems = ArrayList(menuConfig.menuItems!!)
        val hiddenMenuItems = ArrayList<MenuConfig.MenuItem>()
        for (item in filteredMenuItems) {
            if (!item.visibilityList.isNullOrEmpty() && !item.visibilityList!!.contains(UIPreferences.getCurrentAuthLevel())) {
                // If this item should be hidden, keep track of it for removal later & don't process children
                hiddenMenuItems.add(item)
            } else if (!item.subMenuConfig?.menuItems.isNullOrEmpty()) {
                // Filter sub menus
                item.subMenuConfig?.menuItems = filterMenuItems(item.subMenuConfig!!)
            }
        }

        // Removal waits until after the loop, because removing during the for-each would throw
        // ConcurrentModificationException.
        for (hiddenMenuItem in hiddenMenuItems) {
            // Remove hidden items from main list
            filteredMenuItems.remove(hiddenMenuItem)
        }

        return ArrayList(filteredMenuItems)
    }

    /**
     * Shows the spinner before the request; onScreenData, loadNativeScreen or onError hides it.
     * The clicked item is the given one, else the event's.
     */
    private fun loadScreen(screenInfo: ScreenInfo, menuItem: MenuConfig.MenuItem? = null, event: ViewClickEvent? = null) {
        showLoadingSpinner(true)
        viewModel.loadScreen(context = this@BaseMainActivity, screenInfo = screenInfo, clickedMenuItem = menuItem ?: event?.menuItem, event = event)
    }

    fun restartFromSplash() {
        startActivity((application as TemplateApplication).getSplashIntent(this))
    }

    /**
     * Items with a position for the current auth level are moved to it one by one, in list order,
     * so later moves can shift earlier ones. For [A,B,C] with A at 2 and C at 0, A gives [B,C,A]
     * and then C gives [C,B,A].
     */
    private fun orderMenuItemsBasedOnUser(menuItemList: ArrayList<MenuConfig.MenuItem>): ArrayList<MenuConfig.MenuItem> {
        var mutableMenuItemList = ArrayList(menuItemList)

        if (UIPreferences.getCurrentAuthLevel().isNotEmpty()) {
            menuItemList.forEach { menuItem ->
                if (!menuItem.rolePosition.isNullOrEmpty() && menuItem.rolePosition!!.containsKey(UIPreferences.getCurrentAuthLevel())) {
                    val position = menuItem.rolePosition!![UIPreferences.getCurrentAuthLevel()]

                    if (position != null) {
                        // The item itself is removed, wherever earlier moves left it in the
                        // mutable copy. A position beyond the list size throws
                        // IndexOutOfBoundsException.
                        mutableMenuItemList.remove(menuItem)
                        mutableMenuItemList.add(position, menuItem)
                    }
                }
            }
        }

        return ArrayList(mutableMenuItemList)
    }
}
