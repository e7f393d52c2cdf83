package com.brightcove.template.app.android.auth.adobepass.events

/**
 * Instruct the Adobe AccessEnabler to logout user.
 */
class AdobeLogoutEvent
