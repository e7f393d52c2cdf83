/*
 * Event holding a modal's header and message text; actionText is optional and is null unless
 * given.
 */
package com.brightcove.template.app.android.event

data class ShowModalEvent(
    var header: String,
    var message: String,
    var actionText: String? = null
)
