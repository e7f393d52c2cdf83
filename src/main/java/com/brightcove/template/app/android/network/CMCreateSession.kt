/*
 * Builds a Retrofit client that opens a session by POSTing a form-encoded body to a per-user base
 * URL made from primeTimeBaseURL, the mvpd and the encoded user metadata. Each create call makes
 * its own OkHttp client with header-level logging and a Basic-auth AuthenticationInterceptor.
 * Because the mvpd and user are baked into the base URL, a client serves one user only and must be
 * rebuilt for another.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.auth.adobepass.AuthenticationInterceptor
import com.brightcove.template.app.android.utils.cmUsernameAndroid
import com.brightcove.template.app.android.utils.primeTimeBaseURL
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import rx.Observable

interface CMCreateSession {
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @POST(".")
    fun createSession(@Body metadata: RequestBody): Observable<Response<ResponseBody>>

    companion object {
        fun create(mvpd: String, userIdMetadataEncoded: String): CMCreateSession {
            // Basic credentials pair cmUsernameAndroid with an empty password.
            val credentials = Credentials.basic(cmUsernameAndroid, "")
            val interceptor = AuthenticationInterceptor(credentials)

            val builder = OkHttpClient.Builder()
            // Application interceptors run in the order they are added, so the logger sees each
            // request before AuthenticationInterceptor handles it.
            builder.interceptors().add(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))
            if (!builder.interceptors().contains(interceptor)) {
                builder.addInterceptor(interceptor)
            }

            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(primeTimeBaseURL + mvpd + "/" + userIdMetadataEncoded + "/")
                .build()

            return retrofit.create(CMCreateSession::class.java)
        }
    }
}
