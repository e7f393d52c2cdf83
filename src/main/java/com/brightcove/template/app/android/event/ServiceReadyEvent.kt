package com.brightcove.template.app.android.event

import com.brightcove.template.app.android.player.BackgroundAudioService

/**
 * Occurs when [BackgroundAudioService] is ready.
 *
 * @param service The service object.
 */
class ServiceReadyEvent(val service: BackgroundAudioService)
