/*
 * Shared string constants: offline extra keys, orientation names, and brace-wrapped id placeholder
 * tokens.
 */
package com.brightcove.template.app.android.utils

const val OFFLINE_EXTRA_IMAGE_URL = "offlineExtraImageURL"
const val OFFLINE_EXTRA_PATH = "offlineExtraPath"
const val OFFLINE_EXTRA_SHOW_NAME = "offlineExtraShowName"

const val DEFAULT = "default"
const val LANDSCAPE = "landscape"
const val PORTRAIT = "portrait"

const val ID = "{id}"
const val VIDEO_ID = "{video_id}"
const val ACCOUNT_ID = "{account_id}"
