package com.brightcove.template.app.android.utils

import org.json.JSONException

/**
 * This handy interface assists when processing a network request asynchronously and
 * possibly getting an error or success making the request. The consumer should implement
 * this interface and checking which method is called. This can be for either returning
 * a [Throwable] or a String of JSON.
 */
interface NetworkDataListener {
    /**
     * Called instead of onJson when the request fails or the response lacks the expected content.
     */
    fun onError(e: Throwable?)

    @Throws(JSONException::class)
    fun onJson(json: String)
}
