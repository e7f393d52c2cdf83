/*
 * Sets up the app at process start: phones are locked to portrait unless the build allows
 * rotation, then the download manager, local preferences, analytics helper and UI preferences are
 * initialized, and build-config values are copied into UI preferences. Under memory pressure it
 * trims or clears Glide's memory. Its open factory methods for the splash, main and player intents
 * and the search fragment let a subclass swap in its own screens.
 */
package com.brightcove.template.app.android

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.multidex.MultiDexApplication
import com.brightcove.backer.bgs.offline.sdk.BgsDownloadManager
import com.brightcove.template.app.android.analytics.FirebaseAnalyticsHelper
import com.brightcove.template.app.android.data.model.ContentItem
import com.brightcove.template.app.android.player.BasePlayerActivity
import com.brightcove.template.app.android.search.BaseSearchFragment
import com.brightcove.template.app.android.splash.BaseSplashActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.isTablet
import timber.log.Timber

open class TemplateApplication :
    MultiDexApplication() {

    override fun onCreate() {
        super.onCreate()
        // The portrait lock applies only when the device is not a tablet and the build does not
        // allow phone rotation.
        if (!isTablet(this) && !BuildConfig.SUPPORTS_PHONE_ROTATION) {
            lockPhoneInPortrait()
        }
        BgsDownloadManager.init(this)
        LocalPreferences.init(this)
        FirebaseAnalyticsHelper.init(this)
        UIPreferences.init(this)
        // These values are assigned only after UIPreferences.init(this) has run.
        UIPreferences.videoCloudAccountId = BuildConfig.VIDEO_CLOUD_ACCOUNT_ID
        UIPreferences.videoCloudPolicyKey = BuildConfig.VIDEO_CLOUD_POLICY_KEY
        UIPreferences.offlineEnabled = BuildConfig.OFFLINE_ENABLED
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        Timber.w("onTrimMemory called. Trimming Glide memory")
        // The system's trim level is passed straight to Glide, so Glide decides how much of its
        // cache to release; System.gc() is only a request to the runtime.
        GlideApp.get(this).trimMemory(level)
        System.gc()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Timber.w("onLowMemory called. Clearing Glide memory")
        // Unlike the level-based trim above, clearMemory drops Glide's in-memory cache entirely.
        GlideApp.get(this).clearMemory()
        System.gc()
    }

    open fun getSplashIntent(currentActivity: Activity): Intent {
        return Intent(currentActivity, BaseSplashActivity::class.java)
    }

    open fun getMainActivityIntent(currentActivity: Activity): Intent {
        return Intent(currentActivity, BaseMainActivity::class.java)
    }

    /**
     * contentItem defaults to null, so a player intent can be built from a video id alone.
     */
    open fun getPlayerActivityIntent(packageContext: Context, videoId: String, contentItem: ContentItem? = null): Intent {
        return BasePlayerActivity.newIntent(packageContext, videoId, contentItem)
    }

    open fun getSearchFragment(): BaseSearchFragment {
        return BaseSearchFragment()
    }

    private fun lockPhoneInPortrait() {
        // The callback stays registered for the life of the process and acts only in
        // onActivityCreated.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // An activity that already requests landscape keeps it; any other requested
                // orientation, including unspecified, is replaced with portrait.
                if (activity.requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    try {
                        activity.requestedOrientation =
                            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                    } catch (e: Exception) {
                        // If setting the orientation fails, the error is logged and the activity
                        // keeps its own orientation.
                        Timber.e("Could not lock phone in portrait due to exception: $e")
                    }
                }
            }

            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

}
