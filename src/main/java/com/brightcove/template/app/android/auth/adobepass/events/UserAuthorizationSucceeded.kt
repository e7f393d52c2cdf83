package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event sent after a successful request to check authorization status
 */
class UserAuthorizationSucceeded
