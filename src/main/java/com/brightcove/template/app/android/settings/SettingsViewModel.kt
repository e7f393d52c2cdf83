/*
 * Backs the data-bound settings layout. A build flag decides whether download settings show, and
 * the version label comes from the installed package. Sign-out is posted as a SignOutEvent on the
 * default EventBus for a subscriber to handle. Two switches read their starting state from
 * UIPreferences and write each change back.
 */
package com.brightcove.template.app.android.settings

import android.content.Context
import android.view.View
import android.widget.CompoundButton
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.event.SignOutEvent
import com.brightcove.template.app.android.ui.UIPreferences
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Handles logic for SettingsFragment.
 */
class SettingsViewModel {

    /**
     * Download settings are shown only when the build has OFFLINE_ENABLED set.
     */
    fun getDownloadSettingsVisibility(): Int =
        if (BuildConfig.OFFLINE_ENABLED) View.VISIBLE else View.GONE


    fun getAppVersionString(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = pInfo.versionName
        Timber.d("app version string is ${context.resources.getString(R.string.app_version, version)}")
        return context.resources.getString(R.string.app_version, version)
    }


    fun onSignOutClick(view: View) {
        EventBus.getDefault().post(SignOutEvent())
    }

    fun getWifiOnlyInitialChecked(): Boolean {
        return UIPreferences.getWifiOnly()
    }

    fun getHdDownloadsInitialChecked(): Boolean {
        return UIPreferences.getHdDownloads()
    }

    /**
     * Writes on every toggle, reading the value from the button, which by then matches isChecked.
     */
    fun onWifiOnlyCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        UIPreferences.setWifiOnly(button.isChecked)
    }


    fun onHdDownloadsCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        UIPreferences.setHdDownloads(button.isChecked)
    }


}
