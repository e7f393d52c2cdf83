/*
 * Drives the main screen: loadScreen picks a loader by the screen's data location, each loader
 * parses the screen JSON and hands it to populateScreen, which walks the components through
 * populateChildren, queues one Video Cloud request per component that needs remote content, zips
 * the replies back into those components, then pushes the screen onto screenDataStack and reports
 * it to the DataListener. The toolbar, search, back, menu and favorite getters all read the top of
 * that stack, and notifyChange makes data-bound views read them again. A second path polls
 * monitored playlists: fetchMonitoredCalls loads a list of configurations and posts a
 * MonitorRunnable for each on the handler. Each result is compared with the stored ids to raise
 * the in-app notification, and the runnable then reposts itself; onStop cancels every pending
 * post.
 */
package com.brightcove.template.app.android

import android.content.Context
import android.content.res.Resources
import android.os.Handler
import android.view.View
import androidx.annotation.VisibleForTesting
import androidx.databinding.BaseObservable
import com.brightcove.player.edge.VideoParser
import com.brightcove.player.event.EventEmitterImpl
import com.brightcove.player.model.Playlist
import com.brightcove.player.model.Video
import com.brightcove.template.app.android.data.model.ContentConfiguration
import com.brightcove.template.app.android.data.model.ContentSource
import com.brightcove.template.app.android.data.model.DataLocation
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.network.VideoCloudService
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.EventType
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.brightcove.template.app.android.utils.ID
import com.brightcove.template.app.android.utils.VIDEOS_PATH
import com.brightcove.template.app.android.utils.VIDEO_ID
import com.brightcove.template.app.android.utils.filterContentByLanguage
import com.brightcove.template.app.android.utils.filterContentByRole
import com.brightcove.template.app.android.utils.filterPlaylistByLanguage
import com.brightcove.template.app.android.utils.filterPlaylistByRole
import com.brightcove.template.app.android.utils.fromContentList
import com.brightcove.template.app.android.utils.fromLocalList
import com.brightcove.template.app.android.utils.fromPlaylist
import com.brightcove.template.app.android.utils.fromVideo
import com.brightcove.template.app.android.utils.loadLocalJson
import com.brightcove.template.app.android.utils.loadMiddlewareTemplateJson
import com.brightcove.template.app.android.utils.loadS3Json
import com.brightcove.template.app.android.utils.NetworkDataListener
import com.brightcove.template.app.android.utils.observeOnScheduler
import com.brightcove.template.app.android.utils.parseMonitorItemsJson
import com.brightcove.template.app.android.utils.parseScreenDataJson
import com.brightcove.template.app.android.utils.s3MonitorUrl
import com.brightcove.template.app.android.utils.subscribeOnScheduler
import com.google.gson.JsonObject
import java.util.Stack
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import rx.Observable
import rx.Subscriber
import timber.log.Timber

/**
 * Extends BaseObservable, so each notifyChange call tells data binding that every bindable getter
 * below may have changed.
 */
class MainActivityViewModel(private val dataListener: DataListener, var resources: Resources) : BaseObservable() {
    /**
     * Top of the stack is the screen on display; the visibility getters use lastOrNull because a
     * Stack keeps its top at the end of the list.
     */
    var screenDataStack = Stack<ScreenData>()
    var monitoredContent: List<ContentConfiguration> = ArrayList()
    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so monitor runnables
     * and their delayed reposts run on that thread.
     */
    val handler = Handler()

    /**
     * Scratch lists filled in step by populateChildren and read by populateScreen: entry i of each
     * describes the same queued request (its observable, component position, owning array and
     * filter flag).
     */
    private val observables = mutableListOf<Observable<JsonObject>>()
    private val callIndices = mutableListOf<Int>()
    private val callArrays = mutableListOf<Array<ViewData>>()
    private val filteredCalls = mutableListOf<Boolean>()

    interface DataListener{
        fun onScreenData(screenData: ScreenData)
        fun onError(t: Throwable)
        fun loadNativeScreen(screenId: String)
    }

    /**
     * An empty stack gives null, which fails the == true test, so the toolbar is hidden until a
     * screen is pushed.
     */
    val toolbarVisibility get() =
        if (screenDataStack.lastOrNull()?.toolbarVisible == true){
            View.VISIBLE
        } else {
            View.GONE
        }

    val toolbarText get() =
        screenDataStack.lastOrNull()?.getLocalizedTitle(resources)

    val searchVisibility get() =
        if (screenDataStack.lastOrNull()?.searchIconVisible == true){
            View.VISIBLE
        } else {
            View.GONE
        }

    val backButtonVisibility get() =
        if (screenDataStack.lastOrNull()?.backButtonVisible == true){
            View.VISIBLE
        } else {
            View.GONE
        }

    val menuVisibility get() =
        if (screenDataStack.lastOrNull()?.menuIconVisible == true){
            View.VISIBLE
        } else {
            View.GONE
        }

    val favoriteIconVisibility get() =
        if (screenDataStack.lastOrNull()?.favoriteIconVisible == true){
            View.VISIBLE
        } else {
            View.GONE
        }

    /**
     * Picks the favorite drawable for the first component's video on the top screen: its id in the
     * local favorites gives the full icon, while no screen, no video or no id gives the empty
     * icon.
     */
    val favoriteIcon  get() =
        try {
            // An empty components array makes get(0) throw, which the catch turns into the empty
            // icon rather than a crash.
            screenDataStack
                .lastOrNull()?.components?.get(0)?.video?.id?.let {
                    if (UIPreferences.getLocalFavorites().ids.contains(it)){
                        R.drawable.ic_favorite_full
                    } else {
                        R.drawable.ic_favorite_empty
                    }
                } ?: R.drawable.ic_favorite_empty
        } catch (e: Exception){
            Timber.e("Exception fetching favorite status: %s", e.localizedMessage)
            R.drawable.ic_favorite_empty
        }


    /**
     * Set by handleFetchedMonitoredContent when a poll finds new ids, and cleared by
     * hideNotification.
     */
    var notificationVisible = false
    val notificationVisibility get() = if (notificationVisible){View.VISIBLE} else {View.GONE}
    var notificationContentConfig: ContentConfiguration? = null

    /**
     * Only the NATIVE case skips parsing; it leaves screenDataStack alone and lets the listener
     * open the screen itself.
     */
    fun loadScreen(context: Context, screenInfo: ScreenInfo, clickedMenuItem: MenuConfig.MenuItem? = null, event: ViewClickEvent? = null) {
        when (screenInfo.sourceLocation){
            DataLocation.S3 -> {
                loadS3ScreenJson(context, screenInfo.source, clickedMenuItem, event)
            }
            DataLocation.LOCAL -> {
                loadLocalScreenJson(context, screenInfo.source, clickedMenuItem, event)
            }
            DataLocation.MIDDLEWARE -> {
                loadMiddlewareJson(context, screenInfo, clickedMenuItem, event)
            }
            DataLocation.NATIVE -> {
                dataListener.loadNativeScreen(screenInfo.screenId)
            }
        }
    }

    /**
     * Opens the notification screen from the bundled local file as an added screen, passing the
     * monitored content configuration through a synthetic menu item so MENU_ITEM components are
     * filled from it.
     */
    fun onNotificationActionClick(view: View){
        val screenInfo = ScreenInfo(
            screenId = NOTIFICATION_CONTENT_ID,
            sourceLocation = DataLocation.LOCAL,
            source = NOTIFICATION_CONTENT_FILE
        )
        val clickedMenuItem = MenuConfig.MenuItem(
            title = HashMap(),
            contentConfiguration = notificationContentConfig
        )
        val event = ViewClickEvent(
            type = EventType.ADD_SCREEN,
            screen = NOTIFICATION_CONTENT_ID
        )
        // loadScreen must run before hideNotification, because the menu item holds the
        // configuration that hideNotification then sets to null.
        loadScreen(view.context, screenInfo, clickedMenuItem, event)
        hideNotification(view)
    }

    fun hideNotification(view: View){
        notificationVisible = false
        notificationContentConfig = null
        notifyChange()
    }

    /**
     * Passing null removes every pending callback and message, which stops all monitor polling
     * loops until fetchMonitoredCalls runs again.
     */
    fun onStop() {
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * A null or empty file name returns silently, while a file that yields empty JSON is reported
     * through onError.
     */
    private fun loadLocalScreenJson(context: Context, fileName: String?, clickedMenuItem: MenuConfig.MenuItem?, event: ViewClickEvent?){
        if (fileName.isNullOrEmpty()) return

        val json = loadLocalJson(context, fileName)
        if (json.isEmpty()){
            dataListener.onError(Throwable("Failed to get json for file: `$fileName`"))
            return
        }

        val screenData = parseScreenDataJson(context, json)

        // An ADD_SCREEN event makes pushScreenData push over the current screen; any other event
        // makes it replace the top.
        if (event?.type == EventType.ADD_SCREEN){
            // Determines if this is a new view, or a view to replace the top of the stack
            screenData.shouldAdd = true
            screenData.backButtonVisible = true
        }

        // Use the title provided in the clicked menu item, if it has one
        if (!clickedMenuItem?.getLocalizedTitle(context.resources).isNullOrEmpty()){
            screenData.title = HashMap(clickedMenuItem!!.title)
        }

        notifyChange()
        populateScreen(screenData, clickedMenuItem, event)
    }

    /**
     * Applies the same ADD_SCREEN and title rules as the local loader, but works from the S3 reply
     * inside the listener callbacks.
     */
    private fun loadS3ScreenJson(context: Context, url: String?, clickedMenuItem: MenuConfig.MenuItem?, event: ViewClickEvent?){
        if (url.isNullOrEmpty()) return

        loadS3Json(url, object : NetworkDataListener{
            override fun onJson(json: String) {
                val screenData = parseScreenDataJson(context, json)

                if (event?.type == EventType.ADD_SCREEN){
                    // Determines if this is a new view, or a view to replace the top of the stack
                    screenData.shouldAdd = true
                    screenData.backButtonVisible = true
                }

                // Use the title provided in the clicked menu item, if it has one
                if (!clickedMenuItem?.getLocalizedTitle(context.resources).isNullOrEmpty()){
                    screenData.title = HashMap(clickedMenuItem!!.title)
                }

                notifyChange()
                populateScreen(screenData, clickedMenuItem, event)
            }

            override fun onError(throwable: Throwable?) {
                dataListener.onError(Throwable("Failed to get json from $url: ${throwable?.localizedMessage}"))
                throwable?.printStackTrace()
            }
        })
    }

    /**
     * Builds the middleware path from the source: any ID token is replaced by the screen id, and a
     * leading slash is dropped, so "/home" is requested as "home".
     */
    private fun loadMiddlewareJson(context: Context, screenInfo: ScreenInfo, clickedMenuItem: MenuConfig.MenuItem?, event: ViewClickEvent?){
        var pathValue = screenInfo.source
        if (pathValue.isNullOrEmpty()) return
        if (pathValue.contains(ID)){
            pathValue = pathValue.replace(ID, screenInfo.screenId)
        }
        if (pathValue[0] == '/'){
            pathValue = pathValue.substring(1)
        }

        loadMiddlewareTemplateJson(pathValue, object : NetworkDataListener{
            override fun onJson(json: String) {
                val screenData = parseScreenDataJson(context, json)

                if (event?.type == EventType.ADD_SCREEN){
                    // Determines if this is a new view, or a view to replace the top of the stack
                    screenData.shouldAdd = true
                    screenData.backButtonVisible = true
                }

                // If the json has no title, use the title provided in the clicked menu item
                if (screenData.title.isNullOrEmpty() && !clickedMenuItem?.getLocalizedTitle(context.resources).isNullOrEmpty()){
                    screenData.title = HashMap(clickedMenuItem!!.title)
                }

                notifyChange()
                populateScreen(screenData, clickedMenuItem, event)
            }

            override fun onError(throwable: Throwable?) {
                dataListener.onError(Throwable("Failed to get json from mw path $pathValue: ${throwable?.localizedMessage}"))
                throwable?.printStackTrace()
            }
        })
    }

    /**
     * Utilizes provided metadata to make further api calls if needed, stores data for use if
     * needed after view replacement (via Back Button or Menu)
     */
    @VisibleForTesting
    internal fun populateScreen(screenData: ScreenData, clickedMenuItem: MenuConfig.MenuItem?, event: ViewClickEvent?){
        // A screen with no components is reported as an error and is never pushed.
        val components = screenData.components
        if (components.isNullOrEmpty()){
            dataListener.onError(Throwable("There must be at least one view component in the screen"))
            return
        }

        // The shared lists are reset so that only this screen's requests are zipped.
        observables.clear()
        callIndices.clear()
        callArrays.clear()
        filteredCalls.clear()
        // populateChildren fills the shared lists and returns the same components array it was
        // given, with local replacements already written in place.
        val children = populateChildren(components, clickedMenuItem, event)
        // The subscriber reads its own copies, so a later screen's walk does not change them.
        val callIndices = callIndices.toList()
        val callArrays = callArrays.toList()
        val filteredCalls = filteredCalls.toList()

        // With no queued requests the screen is complete at once and is pushed synchronously
        // below.
        if (observables.isNotEmpty()){
            Observable
                .zip(observables){
                    listOf(it)
                }
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .subscribe(
                    {
                        // Observable.zip with a list combines one item from each source in source
                        // order, so result position i corresponds to the i-th entry of callIndices,
                        // callArrays and filteredCalls. Those lists must be appended together and in
                        // step in populateChildren, or results land on the wrong component.
                        for ((index, result) in it.withIndex()){
                            for ((i, res) in result.withIndex()){
                                // callArray is the very array that was walked, so assigning into
                                // it updates children (or a nested children list) in place.
                                val callArray = callArrays[i]
                                // EVENT_VIDEO requests return a single video; VIDEO_CLOUD and
                                // MENU_ITEM requests return a playlist that may be filtered.
                                if (ContentSource.EVENT_VIDEO == callArray[callIndices[i]].contentConfiguration?.contentSource){
                                    callArray[callIndices[i]] = fromVideo(
                                        (res as? JsonObject).parseVideo(),
                                        callArray[callIndices[i]],
                                        resources)
                                } else {
                                    callArray[callIndices[i]] = fromPlaylist(
                                        callArray[callIndices[i]],
                                        (res as? JsonObject).parsePlaylist(shouldFilter = filteredCalls[i], resources = resources),
                                        resources)
                                }
                            }
                        }
                        // The screen is pushed and reported only after all zipped requests have
                        // succeeded; any failure goes to the error branch and nothing is pushed.
                        screenData.components = children
                        pushScreenData(screenData)
                        notifyChange()
                        dataListener.onScreenData(screenData)
                    },
                    {
                        Timber.e("Error fetching playlist: ${it.localizedMessage}")
                        dataListener.onError(it)
                    }
                )
            return
        }

        screenData.components = children
        pushScreenData(screenData)
        dataListener.onScreenData(screenData)
    }

    /**
     * Navigates the last view's components and their children (or streams it gets access to by
     * means of its data source), and fetches relevant content from the content call, making needed
     * replacements
     */
    private fun populateChildren(components: Array<ViewData>, clickedMenuItem: MenuConfig.MenuItem?, event: ViewClickEvent?): Array<ViewData> {

        // Each component takes the first branch that applies: a VIDEO_CLOUD call, the clicked menu
        // item's call, event video data, recursion into children, inline middleware content, or a
        // local list.
        for ((index, viewData) in components.withIndex()){
            val contentConfig = viewData.contentConfiguration
            // Queues the component's own Video Cloud call; the filter flag is true only for calls
            // containing VIDEOS_PATH when language filtering is on in the build.
            if (!contentConfig?.getLocalizedContentCall(resources).isNullOrEmpty() && ContentSource.VIDEO_CLOUD == contentConfig?.contentSource){
                callIndices.add(index)
                callArrays.add(components)
                observables.add(getObservableFromContentInfo(resources, contentConfig!!, event?.viewData))
                filteredCalls.add(contentConfig.getLocalizedContentCall(resources).contains(VIDEOS_PATH) && BuildConfig.FILTER_CONTENT_BY_LANGUAGE)
            } else {
                // A MENU_ITEM component takes its request from the clicked menu item's
                // configuration; without a call there it falls through to the checks below.
                if (ContentSource.MENU_ITEM == contentConfig?.contentSource){
                    if (!clickedMenuItem?.contentConfiguration?.getLocalizedContentCall(resources).isNullOrEmpty()){
                        callIndices.add(index)
                        callArrays.add(components)
                        observables.add(getObservableFromContentInfo(resources, clickedMenuItem!!.contentConfiguration!!))
                        filteredCalls.add(clickedMenuItem.contentConfiguration!!.getLocalizedContentCall(resources).contains(VIDEOS_PATH) && BuildConfig.FILTER_CONTENT_BY_LANGUAGE)
                        continue
                    }
                }

                if (ContentSource.EVENT_VIDEO == contentConfig?.contentSource){
                    // A video already carried by the event fills the component directly with no
                    // network call; failing that, a content id queues a single-video request.
                    if (event?.viewData?.video != null){
                        components[index] = fromVideo(event.viewData!!.video!!, components[index], resources)
                    }
                    else if (!event?.viewData?.contentId.isNullOrEmpty()){
                        callIndices.add(index)
                        callArrays.add(components)
                        observables.add(getObservableFromContentInfo(resources, contentConfig!!, event!!.viewData!!))
                        filteredCalls.add(false)
                    }
                } else {
                    if (!components[index].children.isNullOrEmpty()){
                        // Children are recursed into with the same clickedMenuItem and event. A
                        // nested child's call is applied to its own array, which the list wraps.
                        val newChildren = populateChildren(components[index].children!!.toTypedArray(), clickedMenuItem, event)
                        components[index].children = newChildren.asList()
                    } else {
                        // Middleware content embedded in the configuration is converted locally,
                        // with no request.
                        if (ContentSource.MIDDLEWARE == contentConfig?.contentSource && !contentConfig.content.isNullOrEmpty()){
                            components[index] = fromContentList(components[index])
                            continue
                        }

                        if (ContentSource.LOCAL_CONTINUE_WATCHING == contentConfig?.contentSource ||
                            ContentSource.LOCAL_FAVORITES == contentConfig?.contentSource){
                            // Continue-watching and favorites lists are only filled while an auth
                            // state is stored; otherwise the component is left as parsed.
                            if (!UIPreferences.getAuthState().isNullOrEmpty()){
                                components[index] = fromLocalList(components[index])
                            }
                        }
                    }
                }
            }
        }

        return components
    }

    /**
     * Replaces the top unless shouldAdd is set: with stack [A, B], a screen without shouldAdd
     * gives [A, C], and one with it gives [A, B, C].
     */
    fun pushScreenData(screenData: ScreenData){
        if (!screenData.shouldAdd && !screenDataStack.isEmpty()){
            screenDataStack.pop()
        }
        screenDataStack.push(screenData)
    }

    /**
     * java.util.Stack.pop throws EmptyStackException on an empty stack, so callers must only pop
     * when a screen is present.
     */
    fun popStack() {
        screenDataStack.pop()
        notifyChange()
    }

    //region monitored content

    fun fetchMonitoredCalls(){
        loadS3Json(s3MonitorUrl, monitoredCallsS3DataListener)
    }
    /**
     * Parses the monitor list and posts one runnable per configuration at once; each runnable then
     * keeps itself going through handleFetchedMonitoredContent.
     */
    var monitoredCallsS3DataListener: NetworkDataListener = object : NetworkDataListener{
        override fun onJson(json: String) {
            monitoredContent = parseMonitorItemsJson(json)
            if (!monitoredContent.isNullOrEmpty()){
                for (contentConfig in monitoredContent){
                    handler.post(getContentConfigMonitorRunnable(contentConfig))
                }
            }
        }

        override fun onError(throwable: Throwable?) {
            Timber.w("Failed to get monitor json from s3")
        }
    }

    /**
     * Fetches the configuration's content once per run and hands the parsed playlist, together
     * with this runnable, to playlistFunction so the callback can schedule the next run.
     */
    @VisibleForTesting
    class MonitorRunnable(val resources: Resources, val contentConfiguration: ContentConfiguration, val playlistFunction: (Playlist, Runnable)->Unit): Runnable{
        override fun run() {
            getObservableFromContentInfo(resources, contentConfiguration)
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .subscribe(object : Subscriber<JsonObject>() {
                        override fun onNext(json: JsonObject?) {
                            // Filtering is requested only when language filtering is on and the
                            // call contains VIDEOS_PATH; since shouldFilter gates both filters in
                            // parsePlaylist, role filtering also waits on that condition here.
                            val playlist = json.parsePlaylist(
                                shouldFilter = filterContentByLanguage && contentConfiguration.getLocalizedContentCall(resources).contains(VIDEOS_PATH),
                                resources = resources)
                            playlistFunction.invoke(playlist, this@MonitorRunnable)
                        }

                        // Only onNext reaches the rescheduling callback, so a failed request posts
                        // no further run for this configuration.
                        override fun onError(e: Throwable?) {
                            Timber.w("Api error in MonitorRunnable: " +  e?.localizedMessage)
                        }

                        override fun onCompleted() {}
                    })
        }
    }
    /**
     * Binds the configuration into the callback, and the callback receives the runnable itself so
     * that the same instance is reposted.
     */
    fun getContentConfigMonitorRunnable(contentConfiguration: ContentConfiguration) = MonitorRunnable(resources, contentConfiguration){ playlist, runnable ->
        handleFetchedMonitoredContent(contentConfiguration, playlist, runnable)
    }

    /**
     * Compares the fetched ids with those stored under the same content call, raises the
     * notification if any id is new, then stores the fresh ids so the next poll compares against
     * this result.
     */
    fun handleFetchedMonitoredContent(contentConfiguration: ContentConfiguration, playlist: Playlist, runnable: Runnable){
        val contentCall = contentConfiguration.getLocalizedContentCall(resources)
        val storedIds = LocalPreferences.instance.getMonitoredPlaylist(contentCall)
        val newIds = getVideoIdsFromPlaylist(playlist)

        if (newContentAdded(newIds.toMutableList(), storedIds.toMutableList())){
            notificationVisible = true
            notificationContentConfig = contentConfiguration
            notifyChange()
        }

        LocalPreferences.instance.storeMonitoredPlaylist(contentCall, newIds)
        // monitorPeriod is in seconds: a period of 30 reposts the runnable after 30000 ms.
        handler.postDelayed(runnable, TimeUnit.SECONDS.toMillis(contentConfiguration.monitorPeriod.toLong()))
    }



    companion object{
        const val NOTIFICATION_CONTENT_ID = "notification_content"
        const val NOTIFICATION_CONTENT_FILE = "notification_content.json"

        /**
         * Builds a new playlist that keeps the original properties but holds the given videos.
         */
        fun replacePlaylistVideos(playlist: Playlist, videos: List<Video>): Playlist {
            return Playlist(playlist.properties, videos)
        }

        @VisibleForTesting
        fun JsonObject?.parsePlaylist(shouldFilter: Boolean = false, resources: Resources? = null): Playlist {
            val eventEmitter = EventEmitterImpl()
            val playlist = VideoParser.buildPlaylistFromJSON(JSONObject(this.toString()), eventEmitter)
            var filteredPlaylist = playlist
            // Language filtering also needs resources to read the preferred language, so a call
            // without resources skips it.
            if (shouldFilter && filterContentByLanguage && resources != null) {
                val filteredVideos = filterPlaylistByLanguage(playlist.videos, UIPreferences.getPreferredLanguage(resources))
                filteredPlaylist = replacePlaylistVideos(filteredPlaylist, filteredVideos)
            }
            if (shouldFilter && filterContentByRole){
                val filteredVideos = filterPlaylistByRole(filteredPlaylist.videos, UIPreferences.getCurrentAuthLevel())
                filteredPlaylist = replacePlaylistVideos(filteredPlaylist, filteredVideos)
            }
            return filteredPlaylist
        }

        fun JsonObject?.parseVideo(): Video {
            val eventEmitter = EventEmitterImpl()
            return VideoParser.buildVideoFromJSON(JSONObject(this.toString()), eventEmitter)
        }

        /**
         * Obtains the associated api call for this view (if it requires one), and replaces the
         * relevant data
         */
        private fun getObservableFromContentInfo(resources: Resources, contentConfiguration: ContentConfiguration, viewData: ViewData? = null): Observable<JsonObject>{
            // A missing source, or a non-EVENT_VIDEO source with an empty call, emits a single
            // null item so the zip still receives one item for this position.
            if (contentConfiguration.contentSource == null || (ContentSource.EVENT_VIDEO != contentConfiguration.contentSource && contentConfiguration.getLocalizedContentCall(resources).isEmpty())){
                Timber.e("Cannot create observable for content info missing call or source")
                return Observable.just(null)
            }

            var callValue = contentConfiguration.getLocalizedContentCall(resources)
            // A VIDEO_ID placeholder is filled from the view data's content id, and the request is
            // abandoned with a null item if there is none.
            if (callValue.contains(VIDEO_ID)){
                if (viewData?.contentId.isNullOrEmpty()){
                    Timber.e("Content Call requires {video_id}, but no view data was provided to pull it from")
                    return Observable.just(null)
                }
                callValue = callValue.replace(VIDEO_ID, viewData!!.contentId!!)
            }

            return when(contentConfiguration.contentSource!!){
                ContentSource.VIDEO_CLOUD -> {
                    // The request path is the account id, a slash and the call value, sent with
                    // the stored policy key.
                    VideoCloudService.create().fetchVideos(UIPreferences.videoCloudPolicyKey, "${UIPreferences.videoCloudAccountId}/$callValue")
                }
                ContentSource.MIDDLEWARE -> {
                    Timber.e("Creating observable for middleware call is not yet implemented")
                    Observable.just(null)
                }
                ContentSource.MENU_ITEM -> {
                    Timber.e("Cannot create observable directly for content info with source = Menu Item. Instead, create observable for this view using the content info provided in the associated menu item.")
                    Observable.just(null)
                }
                ContentSource.EVENT_VIDEO -> {
                    if (viewData?.contentId != null){
                        // EVENT_VIDEO ignores the configured call and always requests
                        // videos/<contentId> under the account.
                        VideoCloudService.create().fetchVideos(UIPreferences.videoCloudPolicyKey, "${UIPreferences.videoCloudAccountId}/videos/${viewData.contentId}")
                    } else {
                        Timber.e("Cannot create observable directly for content source = Event_Video without content id. Instead, copy view data field information from the event view data to the component with this source")
                        Observable.just(null)
                    }
                }
                ContentSource.LOCAL_CONTINUE_WATCHING, ContentSource.LOCAL_FAVORITES -> {
                    Timber.d("Don't need observable for local list content sources")
                    Observable.just(null)
                }
            }
        }

        /**
         * Reports new content only when there is a stored list to compare against
         */
        fun newContentAdded(newList: List<String>, storedList: List<String>): Boolean {
            // An empty stored list means nothing has been recorded yet, so the first poll only
            // seeds storage: stored [a, b] with new [b, c] returns true because of c, while stored
            // [] with new [c] returns false.
            if (storedList.isNotEmpty() && newList.isNotEmpty()){
                for (id in newList){
                    if (!storedList.contains(id)){
                        return true
                    }
                }
            }
            return false
        }

        /**
         * The LinkedHashSet drops repeated ids and keeps playlist order: videos a, b, a give {a,
         * b}.
         */
        fun getVideoIdsFromPlaylist(playlist: Playlist): Set<String> {
            val ids = LinkedHashSet<String>()
            if (!playlist.videos.isNullOrEmpty()){
                for (video in playlist.videos){
                    ids.add(video.id)
                }
            }
            return ids
        }
    }
    //endregion
}
