/*
 * Declares a client that fetches raw JSON from a caller-given URL on the middleware base and sends
 * the cookies stored by MiddlewareCookieJar. No converter is registered, so the body comes back
 * unparsed as a ResponseBody.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.utils.middlewareRestBaseUrl
import com.brightcove.template.app.android.utils.okHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url
import rx.Observable

interface MiddlewareRestService {

    @GET
    @Headers("Content-Type:application/json", "content-catalog:invalid")
    fun fetchJson(@Url url: String): Observable<ResponseBody>

    companion object {
        fun create(): MiddlewareRestService {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient.newBuilder().cookieJar(MiddlewareCookieJar()).build())
                    .baseUrl(middlewareRestBaseUrl)
                    .build()

            return retrofit.create(MiddlewareRestService::class.java)
        }
    }
}
