package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Event sent after an error during calls to AdobePass allowing error message to be displayed
 */
class SignInErrorEvent
