package com.brightcove.template.app.android.event

/**
 * Emitted when sign-in succeeds.
 */
class SignInEvent
