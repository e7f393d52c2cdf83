/*
 * Loads a menu config and a screens list and stores both in LocalPreferences.instance before
 * opening the main screen. With a data connection, onCreate starts readS3MenuJson, which goes on
 * to readS3ScreensList whether the menu loads or fails, so a missing menu does not stop startup.
 * The screens then reach handleScreensMap, which subclasses may override; by default it stores
 * them and calls switchToMain. Without a connection, startup goes straight to main only if offline
 * mode is enabled and a non-empty auth state is saved; otherwise it shows a toast and closes.
 */
package com.brightcove.template.app.android.splash

import android.os.Bundle
import android.widget.Toast
import com.brightcove.template.app.android.BaseActivity
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.LocalPreferences
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.TemplateApplication
import com.brightcove.template.app.android.data.model.MenuConfig
import com.brightcove.template.app.android.data.model.MenuConfigDeserializer
import com.brightcove.template.app.android.data.model.ScreenInfo
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.isConnectedToData
import com.brightcove.template.app.android.utils.loadS3Json
import com.brightcove.template.app.android.utils.NetworkDataListener
import com.brightcove.template.app.android.utils.readLocalScreensList as loadLocalScreensList
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.json.JSONException
import timber.log.Timber

open class BaseSplashActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen)
        if (isConnectedToData(this)) {
            readS3MenuJson()
        } else {
            // A null auth state makes the comparison false, so a missing saved state and an empty
            // one both count as signed out.
            if (BuildConfig.OFFLINE_ENABLED && UIPreferences.getAuthState()?.isEmpty() == false) {
                switchToMain()
            } else {
                Toast.makeText(this, "No internet connection.", Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    protected fun readS3MenuJson() {
        loadS3Json("menu.json", object : NetworkDataListener {
            override fun onJson(json: String) {
                // The custom deserializer is registered for MenuConfig and receives this activity,
                // so MenuConfig is parsed through it rather than through Gson's default field
                // mapping.
                val gson = GsonBuilder()
                    .registerTypeAdapter(MenuConfig::class.java, MenuConfigDeserializer(this@BaseSplashActivity))
                    .create()
                val menuConfig = gson.fromJson(json, MenuConfig::class.java)
                Timber.d("menuConfig is: $menuConfig")
                LocalPreferences.instance.menuConfig = menuConfig
                readS3ScreensList()
            }

            override fun onError(e: Throwable?) {
                Timber.e("Failed to read menu from s3: ${e?.localizedMessage}")
                readS3ScreensList()
            }
        })
    }

    @Throws(JSONException::class)
    protected fun readLocalScreensList() {
        val screensMap = loadLocalScreensList(this)
        // Null and empty results are handled the same way: both end the activity without reaching
        // handleScreensMap.
        if (screensMap == null || screensMap.isEmpty()) {
            Toast.makeText(this, "No Screens provided for app", Toast.LENGTH_LONG).show()
            finish()
        } else {
            handleScreensMap(screensMap)
        }
    }

    protected fun readS3ScreensList() {
        loadS3Json("screens.json", object : NetworkDataListener {
            @Throws(JSONException::class)
            override fun onJson(json: String) {
                val screens = Gson().fromJson(json, Array<ScreenInfo>::class.java)
                // Screens are keyed by screenId, in the array's order; if two entries share an id,
                // the later one in the array replaces the earlier.
                val screensMap: MutableMap<String, ScreenInfo> = LinkedHashMap()
                screens.forEach { screen ->
                    screensMap[screen.screenId] = screen
                }
                handleScreensMap(screensMap)
            }

            override fun onError(e: Throwable?) {
                Timber.e("Failed to load s3 screens json: ${e?.localizedMessage}")
                // Unlike a menu failure, a failure to load the screens list ends startup here.
                Toast.makeText(this@BaseSplashActivity, "No Screens provided for app", Toast.LENGTH_LONG).show()
                finish()
            }
        })
    }

    @Throws(JSONException::class)
    protected open fun handleScreensMap(screensMap: Map<String, ScreenInfo>) {
        LocalPreferences.instance.screensMap = screensMap
        switchToMain()
    }

    protected open fun switchToMain() {
        // The cast requires the application object to be a TemplateApplication, or it throws
        // ClassCastException; finish closes the splash so Back does not return to it.
        startActivity((application as TemplateApplication).getMainActivityIntent(this))
        finish()
    }
}
