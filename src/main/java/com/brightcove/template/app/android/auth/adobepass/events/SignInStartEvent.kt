package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event sent when starting a sign in process
 */
class SignInStartEvent
