/*
 * Immutable event that carries one CMSession; as a data class, it compares equal by session value.
 */
package com.brightcove.template.app.android.event

import com.brightcove.template.app.android.data.model.CMSession

data class CMSessionCreatedEvent(val cmSession: CMSession)
