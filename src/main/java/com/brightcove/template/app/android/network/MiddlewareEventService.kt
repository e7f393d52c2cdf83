/*
 * Declares a client that POSTs JSON event records to the middleware client path. Each record holds
 * an event type and a data payload with a content id and an integer position. create builds on the
 * shared okHttpClient with a MiddlewareCookieJar, so cookies saved by the authenticate call go out
 * with every event. Only the response status comes back, because the body is discarded.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.utils.MW_CLIENT_PATH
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

interface MiddlewareEventService {

    companion object {

        const val EVENT_PATH = "event"

        /**
         * This and the next constant are the only eventType values defined here, but eventType is
         * a plain String and accepts any value.
         */
        const val EVENT_TYPE_UPDATE_VIDEO_POSITION = "update-video-position"

        const val EVENT_TYPE_DELETE_VIDEO_POSITION = "delete-video-position"

        fun create(): MiddlewareEventService {
            val newOkHttpClient = okHttpClient.newBuilder().cookieJar(MiddlewareCookieJar()).build()
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(newOkHttpClient)
                    .baseUrl(middlewareRestBaseUrl + MW_CLIENT_PATH)
                    .build()
            return retrofit.create(MiddlewareEventService::class.java)
        }
    }

    /**
     * Example Gson output:
     * {"eventType":"update-video-position","data":{"contentId":"c1","position":30}}.
     */
    data class MiddlewareEvent(@SerializedName("eventType") val eventType: String,
                               @SerializedName("data") val data: MiddlewareEventData)

    data class MiddlewareEventData(@SerializedName("contentId") val contentId: String,
                                   @SerializedName("position") val position: Int)

    @Headers("Content-Type:application/json")
    @POST(EVENT_PATH)
    fun postEvent(@Body middlewareEvent: MiddlewareEvent): Observable<Response<Void>>

}
