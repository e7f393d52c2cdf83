package com.brightcove.template.app.android.event

/**
 * Emitted on sign out.
 */
class SignOutEvent
