/*
 * Declares a Retrofit client for one consultant lookup: a GET that sends the caller's
 * Authorization header, puts the consultant key into the path, and emits the Gson-parsed
 * ConsultantInfo through an RxJava Observable. The create factory uses the shared okHttpClient and
 * oAuthBaseUrl, and builds a new Retrofit instance on every call.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.data.model.ConsultantInfo
import com.brightcove.template.app.android.utils.oAuthBaseUrl
import com.brightcove.template.app.android.utils.okHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Path
import rx.Observable

interface AuthService {
    /**
     * Retrofit percent-encodes the key before putting it in this path segment, so a key containing
     * '/' stays inside one segment.
     */
    @GET("Partners/Consultant/{MK_authorized_consultant_key}/CareerLevel,Names")
    @Headers("Content-Type:application/json")
    fun fetchConsultantInfo(
            @Header("Authorization") authorization: String,
            @Path(value = "MK_authorized_consultant_key") consultantKey: String): Observable<ConsultantInfo>

    companion object {
        fun create(): AuthService {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(oAuthBaseUrl)
                    .build()

            return retrofit.create(AuthService::class.java)
        }
    }
}
