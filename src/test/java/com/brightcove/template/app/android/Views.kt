package com.brightcove.template.app.android

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** The first text view under root showing exactly this text, shown on screen or not. */
fun viewWithText(root: View, text: String): TextView? {
    if (root is TextView && root.text.toString() == text) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}
