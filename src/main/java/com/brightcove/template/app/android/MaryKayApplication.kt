package com.brightcove.template.app.android

import android.app.Activity
import android.content.Intent
import com.brightcove.template.app.android.splash.SplashActivity

/**
 * Android Application class. Can be used to manage updating or accessing data that is relevant for the lifecycle of the
 * app as a whole.
 */
class MaryKayApplication : TemplateApplication() {

    /**
     * Called by the base application to choose which screen the app returns to for a restart.
     */
    override fun getSplashIntent(currentActivity: Activity): Intent =
        Intent(currentActivity, SplashActivity::class.java)
}
