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
  public static final String S3_BASE_URL = "${app.s3BaseUrl}";
  public static final String VC_BASE_URL = "${app.vcBaseUrl}";
  public static final String VIDEO_CLOUD_ACCOUNT_ID = "${app.videoCloudAccountId}";
  public static final String VIDEO_CLOUD_POLICY_KEY = "${app.videoCloudPolicyKey}";
  public static final String MIDDLEWARE_REST_BASE_URL = "${app.middlewareRestBaseUrl}";
  public static final String LIVE_SCHEDULE_FEED_URL = "${app.liveScheduleFeedUrl}";
  public static final String OAUTH_BASE_URL = "${app.oAuthBaseUrl}";
  public static final String OAUTH_AUTHORIZE_URI = "${app.oAuthAuthorizeUri}";
  public static final String OAUTH_TOKEN_URI = "${app.oAuthTokenUri}";
  public static final String PRIME_TIME_BASE_URL = "${app.primeTimeBaseUrl}";
  public static final String IMAGE_SERVICE_BASE_URL = "${app.imageServiceBaseUrl}";
  public static final String IMAGE_SERVICE_BG_TABLET_PATH = "${app.imageServiceBgTabletPath}";
  public static final String IMAGE_SERVICE_BG_PHONE_PATH = "${app.imageServiceBgPhonePath}";
  public static final String SYNDICATION_THUMBNAIL_URL = "${app.syndicationThumbnailUrl}";
}
