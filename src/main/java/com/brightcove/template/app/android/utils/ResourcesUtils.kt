/*
 * Maps a known image file name to its drawable resource id and returns -1 for any other name.
 */
package com.brightcove.template.app.android.utils

import com.brightcove.template.app.android.R

const val MENU_LOGO_NAME = "menu_logo.png"

fun getDrawableResourceFromString(name: String): Int {
    return when (name) {
        MENU_LOGO_NAME -> R.drawable.menu_logo
        else -> -1
    }
}
