/*
 * Gathers app-wide settings, most of them read straight from BuildConfig, plus helpers for the
 * HTTP client, Rx schedulers, the locale language and video custom fields. Properties with getters
 * are re-evaluated on each access, so okHttpClient and languageTagsMap hand back a new object
 * every time. The locale helpers narrow any language to English or Spanish, and getCustomField
 * reads loosely typed video properties without throwing.
 */
package com.brightcove.template.app.android.utils

import android.content.res.Resources
import android.os.Build
import com.brightcove.player.model.Video
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.ui.UIPreferences
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import rx.Scheduler
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import timber.log.Timber
import java.util.Locale

const val LANGUAGE_SPANISH = "es"
private const val VC_BASE_URL = BuildConfig.VC_BASE_URL
const val VIDEOS_PATH = "videos"
const val PUBLISHED_AT = "published_at"
const val HTTP_GEO_RESTRICTION_ERROR_CODE = 403
const val LOGGED_IN = "logged_in"

const val LANGUAGE_ENGLISH = "en"
const val TAG_ENGLISH = "mobile app english"
const val TAG_SPANISH = "mobile app spanish"

val requestorID: String get() = ""

val primeTimeBaseURL: String
    get() = BuildConfig.PRIME_TIME_BASE_URL

val vcBaseUrl: String
    get() = VC_BASE_URL

val imageServiceBaseURL: String get() = BuildConfig.IMAGE_SERVICE_BASE_URL
val imageServiceBGTabletPath: String get() = BuildConfig.IMAGE_SERVICE_BG_TABLET_PATH
val imageServiceBGPhonePath: String get() = BuildConfig.IMAGE_SERVICE_BG_PHONE_PATH

val okHttpClient: OkHttpClient
    get() {
        // Each read builds a separate client whose interceptor logs request and response headers
        // only, not bodies.
        val interceptor = HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS)
        val builder = OkHttpClient.Builder()
        builder.interceptors().add(interceptor)
        return builder.build()
    }

val oAuthBaseUrl: String get() = BuildConfig.OAUTH_BASE_URL

val s3BaseUrl: String
    get() = BuildConfig.S3_BASE_URL

/**
 * This is the path of 'monitor_items.json' on s3.
 */
val s3MonitorUrl: String
    get() = "monitor_items.json"

/**
 * Pairs with observeOnScheduler: work is subscribed on the IO pool and results are delivered on
 * the Android main thread.
 */
val subscribeOnScheduler: Scheduler
    get() = Schedulers.io()

val observeOnScheduler: Scheduler get() = AndroidSchedulers.mainThread()

/**
 * This is a map of languages and the corresponding language tags.
 */
val languageTagsMap: Map<String, String>
    get() {
        // Keys are language codes, and values are the tags that filterPlaylistByLanguage looks for
        // in a video's tags.
        val languageTags = HashMap<String, String>()
        languageTags[LANGUAGE_ENGLISH] = TAG_ENGLISH
        languageTags[LANGUAGE_SPANISH] = TAG_SPANISH
        return languageTags
    }

val filterContentByLanguage: Boolean
    get() = BuildConfig.FILTER_CONTENT_BY_LANGUAGE

val filterContentByRole: Boolean
    get() = BuildConfig.FILTER_CONTENT_BY_ROLE

val ottoEnabled: Boolean
    get() = BuildConfig.OTTO_ENABLED

val playbackUsesRefID: Boolean
    get() = BuildConfig.PLAYBACK_USES_REF_ID

val backgroundAudioEnabled: Boolean
    get() = BuildConfig.BACKGROUND_AUDIO_ENABLED

val isImageServiceSupported: Boolean
    get() = BuildConfig.IMAGE_SERVICE_SUPPORTED

val middlewareCatalogId: String get() = "invalid"

val cmUsernameAndroid: String get() = ""

val middlewareRestBaseUrl: String get() = BuildConfig.MIDDLEWARE_REST_BASE_URL

val liveScheduleFeedUrl: String get() = BuildConfig.LIVE_SCHEDULE_FEED_URL

@Suppress("DEPRECATION")
fun getCurrentLocale(resources: Resources): Locale {
  // Android N added a locale list, and its first entry is the primary locale; older versions
  // expose a single locale.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
    resources.configuration.locales[0]
  } else {
    resources.configuration.locale
  }
}

fun getCurrentLocaleLanguage(resources: Resources): String {
  val locale = getCurrentLocale(resources)
  // Any language other than Spanish falls back to English, so "fr" or "de" returns "en".
  return if (locale.language == LANGUAGE_SPANISH) LANGUAGE_SPANISH else LANGUAGE_ENGLISH
}

fun setCurrentLocaleLanguage(resources: Resources, language: String) {
  // Persists the choice through UIPreferences before setting the locale on the live configuration
  // object.
  UIPreferences.setPreferredLanguage(language)
  val locale = Locale(language)
  resources.configuration.setLocale(locale)
}

fun getCustomField(video: Video?, fieldName: String): String? {
  var value: String? = null

  try {
    @Suppress("UNCHECKED_CAST")
    val customFields = video?.properties?.get("customFields") as? HashMap<String, Any>
    val textValue = customFields?.get(fieldName)

    // Only string values count: a numeric or list field returns null, as does a missing field.
    if (textValue is String) {
      value = textValue
    }
  } catch (e: Exception) {
    e.printStackTrace()
    Timber.e("Error getting custom field with name %s for videoId %s: %s", fieldName, video?.id, e.localizedMessage)
  }

  return value
}
