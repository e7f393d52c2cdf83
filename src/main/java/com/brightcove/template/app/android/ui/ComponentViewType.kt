/*
 * Maps component type names found in JSON to enum constants through Gson's @SerializedName, and
 * gives each constant a fixed integer from 0 to 14. fromValue turns such an integer back into its
 * constant; for example, 7 gives BASIC_GRID. Any number outside the listed values throws
 * InvalidViewTypeException rather than returning null. The integers must stay unique, because the
 * when branches are checked from top to bottom and a duplicate would make the later constant
 * unreachable.
 */
package com.brightcove.template.app.android.ui

import com.google.gson.annotations.SerializedName

/**
 * Defines enumeration for Component types.
 */
enum class ComponentViewType(val value: Int) {
    /**
     * Gson matches the JSON string exactly, and it yields null for a string that appears in none
     * of these annotations.
     */
    @SerializedName("basic_hero_component")
    BASIC_HERO_COMPONENT(0),

    @SerializedName("basic_tile_component")
    BASIC_TILE_COMPONENT(1),

    @SerializedName("basic_carousel_component")
    BASIC_CAROUSEL(2),

    @SerializedName("titled_carousel_component")
    TITLED_CAROUSEL(3),

    @SerializedName("detail_tile_component")
    DETAIL_TILE_COMPONENT(4),

    @SerializedName("basic_list_component")
    BASIC_LIST(5),

    @SerializedName("titled_list_component")
    TITLED_LIST(6),

    @SerializedName("basic_grid_component")
    BASIC_GRID(7),

    @SerializedName("titled_grid_component")
    TITLED_GRID(8),

    @SerializedName("sort_component")
    SORT_COMPONENT(9),

    @SerializedName("live_slide_component")
    LIVE_SLIDE_COMPONENT(10),

    @SerializedName("divided_slide_component")
    DIVIDED_SLIDE_COMPONENT(11),

    @SerializedName("filter_component")
    FILTER_COMPONENT(12),

    @SerializedName("single_line_tile_component")
    SINGLE_LINE_TILE_COMPONENT(13),

    /**
     * The semicolon ends the list of constants; a new type goes before it, with the next free
     * integer, 15.
     */
    @SerializedName("player_detail_component")
    PLAYER_DETAIL_COMPONENT(14);

    companion object {

        /**
         * Convert value to enum.
         *
         * @param viewType value
         * @return corresponding view type
         */
        fun fromValue(viewType: Int): ComponentViewType = when (viewType) {
            // Each branch compares against the constant's own value, so changing a number above
            // needs no edit here.
            BASIC_HERO_COMPONENT.value -> BASIC_HERO_COMPONENT
            BASIC_TILE_COMPONENT.value -> BASIC_TILE_COMPONENT
            BASIC_CAROUSEL.value -> BASIC_CAROUSEL
            TITLED_CAROUSEL.value -> TITLED_CAROUSEL
            DETAIL_TILE_COMPONENT.value -> DETAIL_TILE_COMPONENT
            BASIC_LIST.value -> BASIC_LIST
            TITLED_LIST.value -> TITLED_LIST
            BASIC_GRID.value -> BASIC_GRID
            TITLED_GRID.value -> TITLED_GRID
            SORT_COMPONENT.value -> SORT_COMPONENT
            LIVE_SLIDE_COMPONENT.value -> LIVE_SLIDE_COMPONENT
            DIVIDED_SLIDE_COMPONENT.value -> DIVIDED_SLIDE_COMPONENT
            FILTER_COMPONENT.value -> FILTER_COMPONENT
            SINGLE_LINE_TILE_COMPONENT.value -> SINGLE_LINE_TILE_COMPONENT
            PLAYER_DETAIL_COMPONENT.value -> PLAYER_DETAIL_COMPONENT
            else -> throw InvalidViewTypeException(viewType)
        }
    }

    /**
     * Thrown when attempting to convert to enum an unknown value.
     */
    class InvalidViewTypeException(viewType: Int) : Exception("Invalid view type: $viewType")

}
