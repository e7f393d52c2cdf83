/*
 * Builds a Retrofit client whose single call sends a DELETE to the current session's URL. That URL
 * is built the same way as in CMKeepSessionAlive: primeTimeBaseURL, the mvpd, the encoded user
 * metadata and CMManager's sessionID, read once at create time. Each client gets its own OkHttp
 * stack with header logging and Basic auth, so the DELETE carries the same credentials as the
 * calls that opened and refreshed the session.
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
import retrofit2.http.DELETE
import rx.Observable

interface CMStopSession {
    /**
     * "." makes the DELETE target the base URL itself, which is the session path built in create.
     */
    @DELETE(".")
    fun stopCMSessionRequest(): Observable<Response<ResponseBody>>

    companion object {
        fun create(mvpd: String, userIdMetadataEncoded: String): CMStopSession {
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

            return retrofit.create(CMStopSession::class.java)
        }
    }
}
