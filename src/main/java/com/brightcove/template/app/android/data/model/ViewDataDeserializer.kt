/*
 * Parses view data JSON with Gson, then walks the result in place and turns the positive dp sizes
 * and margins of every layout configuration into pixels using the context. The walk recurses
 * through childConfig and children, so each nested ViewData is converted by convertDpValues rather
 * than by a separate parse.
 */
package com.brightcove.template.app.android.data.model

import android.content.Context

import com.brightcove.template.app.android.utils.dpToPixel
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

/**
 * Custom Gson deserializer for [ViewData].
 *
 *  Converts dp values to pixels during the parsing of view data JSON. The [context] is required for performing conversions.
 */

internal class ViewDataDeserializer(val context: Context) : JsonDeserializer<ViewData> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, jsContext: JsonDeserializationContext?): ViewData {
        // A plain Gson instance has no registered adapters, so nested ViewData is parsed without
        // this deserializer, and its dp values are handled by the recursive walk instead.
        val viewData: ViewData = Gson().fromJson(json, ViewData::class.java)
        convertDpValues(viewData)
        return viewData
    }

    /**
     * Mutates the object in place; calling it twice on the same tree would convert values that are
     * already in pixels a second time.
     */
    private fun convertDpValues(viewData: ViewData) {
        with(viewData) {
            layoutConfigurationMap?.let {
                // Gathers the default, mobile and tablet configurations into one list so that a
                // single pass applies the same conversion to each of them.
                val listLayoutConfigurations = arrayListOf<LayoutConfiguration>()
                if (it.defaultConfig != null) {
                    listLayoutConfigurations.add(it.defaultConfig!!)
                }
                if (it.mobileMap != null && it.mobileMap!!.isNotEmpty()) {
                    for (screenSize in it.mobileMap!!.keys) {
                        listLayoutConfigurations.add(it.mobileMap!![screenSize]!!)
                    }
                }
                if (it.tabletMap != null && it.tabletMap!!.isNotEmpty()) {
                    for (screenSize in it.tabletMap!!.keys) {
                        listLayoutConfigurations.add(it.tabletMap!![screenSize]!!)
                    }
                }
                listLayoutConfigurations.forEach { layoutConfiguration ->
                    with(layoutConfiguration) {
                        // Only positive values are converted, and zero or negative values stay as
                        // parsed; toInt truncates, so a result of 26.25 pixels is stored as 26.
                        if(width > 0)
                            width = context.dpToPixel(width).toInt()
                        if(height > 0)
                            height = context.dpToPixel(height).toInt()
                        if(startMargin > 0)
                            startMargin = context.dpToPixel(startMargin).toInt()
                        if (endMargin > 0)
                            endMargin = context.dpToPixel(endMargin).toInt()
                        if (topMargin > 0)
                            topMargin = context.dpToPixel(topMargin).toInt()
                        if(bottomMargin > 0)
                            bottomMargin  = context.dpToPixel(bottomMargin).toInt()
                    }
                }
            }

            // Recurses into the single child configuration and into each child, so the whole tree
            // is converted.
            childConfig?.let { convertDpValues(it) }
            children?.let {
                if(it.isNotEmpty()){
                    it.forEach { child ->
                        convertDpValues(child)
                    }
                }
            }
        }
    }

}
