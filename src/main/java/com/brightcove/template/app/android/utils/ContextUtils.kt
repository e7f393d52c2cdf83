/*
 * Adjusts contexts to a chosen language and offers small screen and network helpers.
 * getContextForLanguage builds a Locale and writes it into the context's own resource
 * configuration. It then either derives a new configuration context or updates the resources in
 * place, depending on the API level. updateLocale wraps that result in this ContextWrapper
 * subclass.
 */
package com.brightcove.template.app.android.utils

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.net.ConnectivityManager
import android.os.Build
import android.os.LocaleList
import java.util.Locale

/**
 * Wraps a context so that it uses a given language.
 */
class ContextUtils(base: Context) : ContextWrapper(base) {
    companion object {
        fun updateLocale(context: Context, language: String): ContextWrapper {
            return ContextUtils(getContextForLanguage(context, language));
        }

        fun getContextForLanguage(context: Context, language: String): Context {
            val locale = Locale(language)

            val resources = context.resources
            val configuration = resources.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                val localeList = LocaleList(locale)
                // On N and later this also replaces the process-wide default locale list, not just
                // this context's configuration.
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.locale = locale
            }

            var newContext: Context = context
            // From N_MR1 the returned context is a new one built from the changed configuration.
            // On older versions the original context is returned with its resources updated in
            // place.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                newContext = context.createConfigurationContext(configuration)
            } else {
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
            return newContext
        }
    }
}

/**
 * For example, 16 dp at density 2.0 gives 32.0 px; pixelToDp reverses the conversion.
 */
fun Context.dpToPixel(dp: Number): Float = dp.toFloat() * resources.displayMetrics.density

fun pixelToDp(context: Context, px: Number): Float = px.toFloat() / context.resources.displayMetrics.density

/**
 * The number of tiles of the given width (in dp) that fit across the screen, at least one; one
 * when the tile has no width.
 */
fun getColumnCount(resources: Resources, tileWidthDp: Int): Int =
    if (tileWidthDp > 0) (resources.configuration.screenWidthDp / tileWidthDp).coerceAtLeast(1) else 1

/**
 * Uses the smallest width, so the result does not change when the device rotates.
 */
fun isTablet(context: Context): Boolean = context.resources.configuration.smallestScreenWidthDp >= 600

@Suppress("DEPRECATION")
fun isConnectedToData(context: Context): Boolean =
    (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo?.isConnected == true
