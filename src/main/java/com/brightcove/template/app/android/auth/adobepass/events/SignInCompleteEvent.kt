package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event sent after a successful sign in.
 */
class SignInCompleteEvent
