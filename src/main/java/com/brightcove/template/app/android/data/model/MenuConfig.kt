/*
 * Gson model for a configurable menu: shared colors, text size, spacing and dividers, plus a list
 * of items. Each item may hold its own MenuConfig as a submenu, so menus form a tree of any depth.
 * Each item's title is a map from language code to text, and getLocalizedTitle picks an entry
 * using the language that UIPreferences reports.
 */
package com.brightcove.template.app.android.data.model

import android.content.res.Resources
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.ui.event.ViewClickEvent
import com.google.gson.annotations.SerializedName
import timber.log.Timber

/**
 * Colors are kept as strings; itemSpacing is read in dp, and MenuConfigDeserializer converts it to
 * pixels for this config and each nested submenu.
 */
data class MenuConfig(@SerializedName("has_header") var hasHeader: Boolean = false,
                      @SerializedName("header_icon_image") var headerIconImage: String? = null,
                      @SerializedName("text_color") var textColor: String,
                      @SerializedName("selected_item_color") var highlightColor: String,
                      @SerializedName("background_color") var backgroundColor: String,
                      @SerializedName("text_size") var textSize: Int,
                      @SerializedName("item_spacing") var itemSpacing: Int,
                      @SerializedName("has_dividers") var hasDividers: Boolean = false,
                      @SerializedName("divider_color") var dividerColor: String? = null,
                      @SerializedName("menu_items") var menuItems: ArrayList<MenuItem>) {

    /**
     * A non-null subMenuConfig makes this item the parent of a nested menu with its own styling.
     */
    data class MenuItem(@SerializedName("title") var title: Map<String, String>,
                        @SerializedName("click_event") var clickEvent: ViewClickEvent? = null,
                        @SerializedName("content_configuration") var contentConfiguration: ContentConfiguration? = null,
                        @SerializedName("submenu_configuration") var subMenuConfig: MenuConfig? = null,
                        @SerializedName("visible_to") var visibilityList: ArrayList<String>? = null,
                        @SerializedName("role_position") var rolePosition: Map<String, Int>? = null) {

        fun getLocalizedTitle(resources: Resources): String {
            val curLang = UIPreferences.getPreferredLanguage(resources)

            Timber.d("getting localized menu item title for language = $curLang")

            // The preferred language is used first, then "en", then an empty string; for example,
            // with curLang "fr" and title {"en": "Home"}, the result is "Home".
            return when {
                title.containsKey(curLang) -> title[curLang]!!
                else -> {
                    Timber.d("current language not available, defaulting to English")

                    title["en"] ?: ""
                }
            }
        }
    }
}
