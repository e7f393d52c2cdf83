/*
 * Immutable event that carries one CMSession; as a data class, two instances are equal when their
 * sessions are equal.
 */
package com.brightcove.template.app.android.event

import com.brightcove.template.app.android.data.model.CMSession

data class CMKeepSessionAliveEvent(val cmSession: CMSession)
