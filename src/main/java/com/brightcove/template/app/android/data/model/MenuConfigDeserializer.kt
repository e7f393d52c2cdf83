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
        // nested submenu configs; their spacing is converted here too.
        val config = Gson().fromJson(json, MenuConfig::class.java)

        // item spacing comes in dp and is stored in pixels
        fun toPixels(menuConfig: MenuConfig) {
            if (menuConfig.itemSpacing > 0) {
                menuConfig.itemSpacing = context.dpToPixel(menuConfig.itemSpacing).toInt()
            }
            menuConfig.menuItems.forEach { it.subMenuConfig?.let(::toPixels) }
        }
        toPixels(config)

        return config
    }
}
