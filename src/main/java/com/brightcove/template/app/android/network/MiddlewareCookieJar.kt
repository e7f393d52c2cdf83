/*
 * Keeps only the jwt and user-type cookies from middleware responses, storing their string form in
 * UIPreferences, and parses the stored strings back into cookies for each request. The jar holds
 * no state in memory, so separate instances in different clients read and write the same stored
 * cookies.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.ui.UIPreferences
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import timber.log.Timber

internal class MiddlewareCookieJar : CookieJar {

    companion object {
        const val JWT = "jwt"
        const val USER_TYPE = "user-type"
    }

    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
        var message = "${cookies.size} Cookies are in the jar:\n"

        val middlewareCookies: MutableSet<String> = HashSet()
        cookies.forEachIndexed { index, cookie ->
            message += "$index: ${cookie.name}\n"

            // Cookies with any other name are only logged, not kept.
            if (cookie.name == JWT || cookie.name == USER_TYPE) {
                middlewareCookies.add(cookie.toString())
            }
        }
        Timber.d(message)

        // The write is skipped when no matching cookie arrived, so whatever was stored before
        // stays.
        if (middlewareCookies.isNotEmpty()) {
            UIPreferences.setMiddlewareCookies(middlewareCookies)
        }
    }

    override fun loadForRequest(url: HttpUrl): List<Cookie> {
        val middlewareCookies = UIPreferences.getMiddlewareCookies()
        val cookies = mutableListOf<Cookie>()
        if (!middlewareCookies.isNullOrEmpty()) {
            for (cookie in middlewareCookies) {
                // Cookie.parse returns null for a malformed string or one whose domain does not
                // match url, and such entries are skipped.
                Cookie.parse(url, cookie)?.let { cookies.add(it) }
            }
        }
        Timber.d("Adding ${cookies.size} cookies to request: ${cookies.map { it.name }}")
        return cookies
    }
}
