/*
 * Saves cookies through one MiddlewareCookieJar and reads them through new instances, so stored
 * cookies outlive each instance. Of jwt, session and user-type, only jwt and user-type come back.
 * A later save that holds only a session cookie does not remove them.
 */
package com.brightcove.template.app.android.network

import okhttp3.Cookie
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MiddlewareCookieJarTest {

    @Test
    fun keepsOnlyTheJwtAndUserTypeCookies() {
        val url = "http://127.0.0.1:8765/middleware/".toHttpUrl()
        val cookies = listOf("jwt=a1", "session=s1", "user-type=tve").map { Cookie.parse(url, it)!! }
        MiddlewareCookieJar().saveFromResponse(url, cookies)
        MiddlewareCookieJar().saveFromResponse(url, listOf(Cookie.parse(url, "session=s2")!!))
        assertEquals(listOf("jwt=a1", "user-type=tve"),
            MiddlewareCookieJar().loadForRequest(url).map { "${it.name}=${it.value}" }.sorted())
    }
}
