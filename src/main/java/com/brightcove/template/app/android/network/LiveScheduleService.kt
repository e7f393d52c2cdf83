/*
 * Declares a client that downloads the live schedule as a raw, unparsed ResponseBody, using the
 * shared okHttpClient with liveScheduleFeedUrl as the base.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.utils.liveScheduleFeedUrl
import com.brightcove.template.app.android.utils.okHttpClient
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Url
import rx.Observable

interface LiveScheduleService {
    @GET
    @Headers("Content-Type:application/json", "content-catalog:invalid")
    fun fetchSchedule(@Url url: String): Observable<ResponseBody>

    companion object {
        fun create(): LiveScheduleService {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(liveScheduleFeedUrl)
                    .build()

            return retrofit.create(LiveScheduleService::class.java)
        }
    }
}
