package com.brightcove.template.app.android.auth.adobepass

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the given credentials (e.g. from Credentials.basic) as the Authorization header.
 */
class AuthenticationInterceptor(private val credentials: String) : Interceptor {
    /**
     * header() replaces any Authorization header already on the request instead of adding a second
     * one.
     */
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build())
}
