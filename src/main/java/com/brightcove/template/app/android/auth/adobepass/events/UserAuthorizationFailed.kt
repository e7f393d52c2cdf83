package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event sent after a call to request authorization fails
 */
data class UserAuthorizationFailed(
    var message: String? = null
)
