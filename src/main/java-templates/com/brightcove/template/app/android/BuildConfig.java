package com.brightcove.template.app.android;

/** Build settings, written by the build from the pom's properties (templating-maven-plugin). */
public final class BuildConfig {
  public static final boolean OFFLINE_ENABLED = ${app.offlineEnabled};
  public static final boolean SUPPORTS_PHONE_ROTATION = ${app.supportsPhoneRotation};
  public static final boolean FILTER_CONTENT_BY_LANGUAGE = ${app.filterContentByLanguage};
  public static final boolean FILTER_CONTENT_BY_ROLE = ${app.filterContentByRole};
  public static final boolean OTTO_ENABLED = ${app.ottoEnabled};
  public static final boolean PLAYBACK_USES_REF_ID = ${app.playbackUsesRefId};
  public static final boolean BACKGROUND_AUDIO_ENABLED = ${app.backgroundAudioEnabled};
  public static final boolean IMAGE_SERVICE_SUPPORTED = ${app.imageServiceSupported};
}
