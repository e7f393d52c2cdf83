/*
 * Lists the kinds of action a click event can request. Gson binds each one to a lowercase
 * snake_case JSON name.
 */
package com.brightcove.template.app.android.ui.event

import com.google.gson.annotations.SerializedName

enum class EventType {
  @SerializedName(value = "add_screen")
  ADD_SCREEN,
  @SerializedName(value = "replace_screen")
  REPLACE_SCREEN,
  @SerializedName(value = "play_video")
  PLAY_VIDEO,
  @SerializedName(value = "play_live_stream")
  PLAY_LIVE_STREAM,
  @SerializedName(value = "sign_in")
  SIGN_IN,
  @SerializedName(value = "sign_out")
  SIGN_OUT,
  @SerializedName(value = "start_search")
  START_SEARCH
}
