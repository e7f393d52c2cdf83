/*
 * Declares one Retrofit GET call whose address is supplied per call and which returns the unparsed
 * body as an RxJava 1 Observable. It is built on the shared OkHttp client.
 */
package com.brightcove.template.app.android.network

import com.brightcove.template.app.android.utils.okHttpClient
import com.brightcove.template.app.android.utils.s3BaseUrl
import okhttp3.ResponseBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.http.GET
import retrofit2.http.Url
import rx.Observable

/**
 * Retrofit client for the config files on the config host; the raw body comes back.
 */
interface S3Service {
    @GET
    fun fetchJson(@Url url: String): Observable<ResponseBody>

    companion object {
        fun create(): S3Service {
            val retrofit = Retrofit.Builder()
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(s3BaseUrl)
                    .build()

            return retrofit.create(S3Service::class.java)
        }
    }
}
