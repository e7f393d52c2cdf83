package com.brightcove.template.app.android.event

/**
 * Encapsulates the fact that the user clicked the player detail close icon.
 */
class PlayerDetailCloseIconClickEvent
