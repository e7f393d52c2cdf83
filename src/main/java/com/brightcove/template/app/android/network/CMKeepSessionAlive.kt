/*
 * Builds a Retrofit client whose single call is a POST with no body to the URL of the current
 * session. The URL extends the one CMCreateSession uses with CMManager's sessionID, which is read
 * when create runs. The client must therefore be built after the session id is known, and rebuilt
 * if the id changes. The logging and Basic-auth setup matches CMCreateSession.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.auth.adobepass.AuthenticationInterceptor
import com.brightcove.template.app.android.cm.CMManager
import com.brightcove.template.app.android.utils.cmUsernameAndroid
import com.brightcove.template.app.android.utils.primeTimeBaseURL
import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.POST
import rx.Observable

interface CMKeepSessionAlive {
    @POST(".")
    fun keepCMSessionAliveRequest(): Observable<Response<ResponseBody>>

    companion object {
        fun create(mvpd: String, userIdMetadataEncoded: String): CMKeepSessionAlive {
            val credentials = Credentials.basic(cmUsernameAndroid, "")
            val interceptor = AuthenticationInterceptor(credentials)

            val builder = OkHttpClient.Builder()
            builder.interceptors().add(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.HEADERS))

            if (!builder.interceptors().contains(interceptor)) {
                builder.addInterceptor(interceptor)
            }

            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .client(builder.build())
                .baseUrl(primeTimeBaseURL + mvpd + "/" + userIdMetadataEncoded + "/" + CMManager.instance().sessionID + "/")
                .build()

            return retrofit.create(CMKeepSessionAlive::class.java)
        }
    }
}
