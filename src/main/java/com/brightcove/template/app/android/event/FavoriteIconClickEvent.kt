package com.brightcove.template.app.android.event

/**
 * Encapsulates the fact that the user clicked the favorite icon.
 */
class FavoriteIconClickEvent
