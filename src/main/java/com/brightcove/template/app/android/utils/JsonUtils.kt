/*
 * Loads JSON from bundled assets, an S3 service and middleware endpoints, and turns JSON text into
 * app model objects with Gson. The network loaders subscribe to a service's fetchJson stream on
 * the shared schedulers and report through a NetworkDataListener, calling either onJson with a
 * string or onError, and they ignore completion. The middleware loaders build their path as
 * client/ plus a type segment plus an id, and they pass on only the object wrapped under a known
 * field. Local reads go through loadLocalJson, and the readers treat its empty-string result as a
 * failure before any parsing.
 */
package com.brightcove.template.app.android.utils

import android.content.Context
import android.util.ArrayMap

import com.brightcove.template.app.android.data.model.ContentConfiguration
import com.brightcove.template.app.android.data.model.LiveScheduleItem
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.MenuConfigDeserializer
import com.brightcove.template.app.android.data.model.ScreenData
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.data.model.ViewData
import com.brightcove.template.app.android.data.model.ViewDataDeserializer
import com.brightcove.template.app.android.network.MiddlewareRestService
import com.brightcove.template.app.android.network.S3Service
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser

import java.util.ArrayList
import java.util.HashMap

import okhttp3.ResponseBody

import org.json.JSONObject

import rx.Subscriber
import rx.Subscription

import timber.log.Timber

const val CONTENT_CONFIGURATION = "content_configuration"
const val FILE_NAME = "file_name"
const val LOCAL_MENU_FILE = "menu.json"
const val LOCAL_SCREENS_FILE = "screens.json"
/**
 * Middleware paths are joined as client/ + segment + id, for example client/template/home, and
 * each *_FIELD constant names the wrapper key read from that reply.
 */
const val MW_CLIENT_PATH = "client/"
const val MW_CONFIGURABLE_STRING_FIELD = "configurableString"
const val MW_CONFIGURABLE_STRING_PATH = "configstring/"
const val MW_SCHEDULE_FIELD = "schedule"
const val MW_STATIC_PATH = "static/"
const val MW_STATIC_SCREEN_FIELD = "staticScreen"
const val MW_TEMPLATE_PATH = "template/"
const val MW_TEMPLATE_SCREEN_FIELD = "templateScreen"
const val SCREEN_NAME = "screen_name"

/**
 * Reads an asset file as UTF-8 text; any exception, such as a missing file, is logged and gives an
 * empty string instead of propagating, so callers check isEmpty().
 */
fun loadLocalJson(context: Context, fileName: String): String {
    var json = ""
    try {
        val stream = context.assets.open(fileName)
        val size = stream.available()
        val buffer = ByteArray(size)

        stream.read(buffer)
        stream.close()
        json = String(buffer, Charsets.UTF_8)
    } catch (ex: Exception) {
        Timber.e("Exception loading json for file `$fileName`: ${ex.localizedMessage}")
    }
    return json
}

/**
 * Returns Unit, so the caller gets no Subscription handle; unlike the middleware loaders, it
 * forwards the whole body text without unwrapping it.
 */
fun loadS3Json(url: String, listener: NetworkDataListener) {
    S3Service.create()
            .fetchJson(url)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(object : Subscriber<ResponseBody>() {
                override fun onError(e: Throwable) {
                    listener.onError(e)
                }

                // A null body is reported through onError rather than passed on as an empty
                // string.
                override fun onNext(body: ResponseBody?) {
                    if (body != null) {
                        listener.onJson(body.string())
                    } else {
                        listener.onError(Throwable("S3Service returned null Json"))
                    }
                }

                // Completion is ignored, so the listener learns the outcome only from onJson or
                // onError.
                override fun onCompleted() {}
            })
}

/**
 * Fetches client/template/ plus path and returns the Subscription so the caller can unsubscribe.
 */
fun loadMiddlewareTemplateJson(path: String, listener: NetworkDataListener): Subscription {
    return MiddlewareRestService.create()
            .fetchJson(MW_CLIENT_PATH + MW_TEMPLATE_PATH + path)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(object : Subscriber<ResponseBody>() {
                override fun onError(e: Throwable) {
                    listener.onError(e)
                }

                override fun onNext(body: ResponseBody?) {
                    if (body != null) {
                        // The reply is an envelope, and only the object under templateScreen is
                        // re-serialised and passed on, so {"templateScreen":{"id":1}} gives
                        // {"id":1}; a missing field and a null body produce the same error
                        // message.
                        val jsonObject = JSONObject(body.string())
                        if (jsonObject.has(MW_TEMPLATE_SCREEN_FIELD)) {
                            val templateScreenObj = jsonObject.getJSONObject(MW_TEMPLATE_SCREEN_FIELD)
                            listener.onJson(templateScreenObj.toString())
                        } else {
                            listener.onError(Throwable("MiddlewareRestService returned null or invalid Json"))
                        }
                    } else {
                        listener.onError(Throwable("MiddlewareRestService returned null or invalid Json"))
                    }
                }

                override fun onCompleted() {}
            })
}

/**
 * Follows the same flow as the template loader, but under client/static/ and unwrapping
 * staticScreen.
 */
fun loadMiddlewareStaticJson(id: String, listener: NetworkDataListener): Subscription {
    return MiddlewareRestService.create()
            .fetchJson(MW_CLIENT_PATH + MW_STATIC_PATH + id)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(object : Subscriber<ResponseBody>() {
                override fun onError(e: Throwable) {
                    listener.onError(e)
                }

                override fun onNext(body: ResponseBody?) {
                    if (body != null) {
                        val jsonObject = JSONObject(body.string())
                        if (jsonObject.has(MW_STATIC_SCREEN_FIELD)) {
                            val templateScreenObj = jsonObject.getJSONObject(MW_STATIC_SCREEN_FIELD)
                            listener.onJson(templateScreenObj.toString())
                        } else {
                            listener.onError(Throwable("MiddlewareRestService returned null or invalid Json"))
                        }
                    } else {
                        listener.onError(Throwable("MiddlewareRestService returned null or invalid Json"))
                    }
                }

                override fun onCompleted() {}
            })
}

/**
 * Follows the same flow again, under client/configstring/ and unwrapping configurableString.
 */
fun loadMiddlewareConfigurableStringJson(stringId: String, listener: NetworkDataListener): Subscription {
    return MiddlewareRestService.create()
            .fetchJson(MW_CLIENT_PATH + MW_CONFIGURABLE_STRING_PATH + stringId)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(object : Subscriber<ResponseBody>() {
                override fun onError(e: Throwable) {
                    listener.onError(e)
                }

                override fun onNext(body: ResponseBody?) {
                    if (body != null) {
                        val jsonObject = JSONObject(body.string())
                        if (jsonObject.has(MW_CONFIGURABLE_STRING_FIELD)) {
                            val configurableStringObj = jsonObject.getJSONObject(MW_CONFIGURABLE_STRING_FIELD)
                            listener.onJson(configurableStringObj.toString())
                        } else {
                            listener.onError(Throwable("MiddlewareRestService returned null or invalid Json"))
                        }
                    } else {
                        listener.onError(Throwable("MiddlewareRestService returned null or invalid Json"))
                    }
                }

                override fun onCompleted() {}
            })
}

/**
 * Registering ViewDataDeserializer makes Gson use it for every ViewData in the parsed tree; a new
 * deserializer and Gson instance are built on each call.
 */
fun parseScreenDataJson(context: Context, json: String): ScreenData {
    val viewDataDeserializer = ViewDataDeserializer(context)
    val gson = GsonBuilder().registerTypeAdapter(ViewData::class.java, viewDataDeserializer).create()
    return gson.fromJson(json, ScreenData::class.java)
}

/**
 * Keys the entries of screens.json by screenId, so when two entries share an id the later one
 * wins; an empty or unreadable file gives an empty map.
 */
fun readLocalScreensList(context: Context): Map<String, ScreenInfo> {
    val json = loadLocalJson(context, LOCAL_SCREENS_FILE)
    return if (json.isEmpty()) {
        Timber.e("Failed to load local screens json")
        ArrayMap()
    } else {
        val gson = Gson()
        val screensList = gson.fromJson(json, Array<ScreenInfo>::class.java)
        val screens = HashMap<String, ScreenInfo>()
        screensList.forEach { item: ScreenInfo ->
            screens[item.screenId] = item
        }
        screens
    }
}

/**
 * Returns null when menu.json is missing or empty, so callers must handle an absent menu;
 * otherwise MenuConfigDeserializer builds the result.
 */
fun readLocalMenuJson(context: Context): MenuConfig? {
    val menuJson = loadLocalJson(context, LOCAL_MENU_FILE)
    return if (menuJson.isEmpty()) {
        Timber.e("Failed to load local menu json")
        null
    } else {
        val menuConfigDeserializer = MenuConfigDeserializer(context)
        val gson = GsonBuilder().registerTypeAdapter(MenuConfig::class.java, menuConfigDeserializer).create()
        val menuConfig = gson.fromJson(menuJson, MenuConfig::class.java)
        Timber.d("menuConfig is: $menuConfig")
        menuConfig
    }
}

/**
 * Expects a top-level array of objects and skips elements without content_configuration, so
 * [{"content_configuration":{...}},{"x":1}] yields one item; an element that is not an object
 * makes asJsonObject throw.
 */
fun parseMonitorItemsJson(json: String): List<ContentConfiguration> {
    val rootArray: JsonArray = JsonParser().parse(json).asJsonArray
    var items = ArrayList<ContentConfiguration>()
    rootArray.forEach { element: JsonElement ->
        if (element.asJsonObject.has(CONTENT_CONFIGURATION)) {
            val configItemJson = element.asJsonObject.get(CONTENT_CONFIGURATION)
            val contentConfiguration = Gson().fromJson(configItemJson.toString(), ContentConfiguration::class.java)
            items.add(contentConfiguration)
        }
    }
    return items
}

fun parseLiveScheduleJson(json: String): List<LiveScheduleItem> {
    // First get the root JsonObject from which to get the array of live schedule items
    val jsonRootObject: JsonObject = JsonParser().parse(json) as JsonObject
    // Entries are read from the schedule array in order, and each one is converted on its own into
    // a LiveScheduleItem.
    val scheduleArray: JsonArray = jsonRootObject.getAsJsonArray(MW_SCHEDULE_FIELD)
    val items = ArrayList<LiveScheduleItem>()
    scheduleArray.forEach { element: JsonElement ->
        val itemJson = element.asJsonObject
        val item = Gson().fromJson(itemJson.toString(), LiveScheduleItem::class.java)
        items.add(item)
    }
    return items
}
