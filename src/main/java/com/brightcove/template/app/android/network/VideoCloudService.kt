package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.utils.okHttpClient
import com.brightcove.template.app.android.utils.vcBaseUrl
import com.google.gson.JsonObject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Url
import rx.Observable

/**
 * Retrofit client for the playback API. The path starts with the account id, e.g.
 * "123/playlists/9", and the policy key goes in its header.
 */
interface VideoCloudService {
    /**
     * The path is resolved against vcBaseUrl; the Gson converter turns the body into a JsonObject,
     * and a body that is not a JSON object fails the Observable.
     */
    @GET
    fun fetchVideos(@Header("BCOV-Policy") policyKey: String, @Url path: String): Observable<JsonObject>

    companion object {
        fun create(): VideoCloudService {
            // Retrofit rejects a base URL whose path does not end in "/", so vcBaseUrl must end
            // with one.
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(vcBaseUrl)
                    .build()

            return retrofit.create(VideoCloudService::class.java)
        }
    }
}
