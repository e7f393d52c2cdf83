package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event carrying the result of an authorization check.
 */
data class AuthorizeCompleteEvent(
    var status: Boolean,
    var message: String? = null,
    var url: String? = null
)
