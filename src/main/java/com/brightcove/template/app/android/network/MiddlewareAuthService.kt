/*
 * Declares the middleware call that POSTs a token as JSON to authenticate-adobe and reports only
 * the HTTP response. create copies the shared okHttpClient and adds a MiddlewareCookieJar, so
 * cookies the middleware sets in this response are stored and then sent by the other middleware
 * clients that use the same jar.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.utils.middlewareRestBaseUrl
import com.brightcove.template.app.android.utils.okHttpClient
import com.google.gson.annotations.SerializedName
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import rx.Observable

interface MiddlewareAuthService {

    @Headers("Content-Type:application/json")
    @POST(AUTHENTICATE_ADOBE_PATH)
    fun authenticateAdobeUser(@Body requestBody: RequestBody): Observable<Response<Void>>

    /**
     * Gson writes this as {"token": "..."}.
     */
    data class RequestBody(@SerializedName("token") val token: String)

    companion object {
        const val AUTHENTICATE_ADOBE_PATH = "authenticate-adobe"

        fun create(): MiddlewareAuthService {
            // newBuilder reuses the shared client's settings and connection pool and only replaces
            // the cookie jar.
            val newOkHttpClient = okHttpClient.newBuilder().cookieJar(MiddlewareCookieJar()).build()
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(newOkHttpClient)
                    .baseUrl(middlewareRestBaseUrl)
                    .build()
            return retrofit.create(MiddlewareAuthService::class.java)
        }
    }
}
