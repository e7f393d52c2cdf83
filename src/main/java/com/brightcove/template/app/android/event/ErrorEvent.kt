package com.brightcove.template.app.android.event

/**
 * Occurs when an error is to be shown to the user.
 */
class ErrorEvent(val message: String)
