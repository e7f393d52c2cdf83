package com.brightcove.template.app.android.data.model

import android.content.Context
import com.brightcove.template.app.android.utils.dpToPixel
import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class MenuConfigDeserializer(val context: Context) : JsonDeserializer<MenuConfig> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, jsContext: JsonDeserializationContext?): MenuConfig {
        // A fresh Gson is used instead of jsContext, so this deserializer is not called again for
        // nested submenu configs and their spacing stays in dp.
        val config = Gson().fromJson(json, MenuConfig::class.java)

        // item spacing comes in dp and is stored in pixels
        if (config.itemSpacing > 0) {
            config.itemSpacing = context.dpToPixel(config.itemSpacing).toInt()
        }

        return config
    }
}
