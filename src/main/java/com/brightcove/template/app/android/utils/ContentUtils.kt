package com.brightcove.template.app.android.utils

import com.brightcove.player.model.Video
import timber.log.Timber

const val MOBILE_APP_TAG = "mobile app "

/**
 * This will filter the playlist content by the specified language. Videos whose 'tags' property
 * is not a list are left out.
 */
fun filterPlaylistByLanguage(videos: List<Video>, language: String): List<Video> {
  Timber.d("Filtering playlist contents by language: $language")
  val filteredVideos: MutableList<Video> = ArrayList()
  // Languages without a tag leave the list unfiltered, while an existing tag drops every video
  // lacking it.
  val tag = languageTagsMap[language]
  if (tag == null || tag.isEmpty()) {
    Timber.d("language tag is null for language: $language")
    return videos
  }
  for (video in videos) {
    val videoTags = video.properties["tags"] as? List<*>
    if (videoTags != null && videoTags.contains(tag)) {
      filteredVideos.add(video)
    }
  }
  return filteredVideos
}

/**
 * This will filter the playlist content by the specified role. Videos whose 'tags' property
 * is not a list are left out.
 */
fun filterPlaylistByRole(videos: List<Video>, role: String): List<Video> {
  Timber.d("Filtering playlist contents by role: $role")
  val filteredVideos: MutableList<Video> = ArrayList()
  // For example, role "premium" matches the tag "mobile app premium".
  val tag = MOBILE_APP_TAG + role
  for (video in videos) {
    val videoTags = video.properties["tags"] as? List<*>
    if (videoTags != null && videoTags.contains(tag)) {
      filteredVideos.add(video)
    }
  }
  return filteredVideos
}
