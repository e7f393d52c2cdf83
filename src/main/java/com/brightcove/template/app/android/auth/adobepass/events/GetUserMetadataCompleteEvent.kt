package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event carrying the user id read from the signed-in user's metadata.
 */
data class GetUserMetadataCompleteEvent(val userId: String)
