/*
 * Shows an AlertDialog anchored near a status icon on screen, with a fixed width and
 * content-wrapped height.
 */
package com.brightcove.template.app.android.utils

import android.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.brightcove.template.app.android.R
import timber.log.Timber

fun positionAndShowDialog(dialog: AlertDialog?, statusIcon: View) {
    // A null or already visible dialog is left alone, so a second call does not reposition or show
    // it again.
    if (dialog != null && !dialog.isShowing) {
        val context = statusIcon.context
        val window = dialog.window
        val attributes = window!!.attributes
        attributes.gravity = Gravity.START or Gravity.TOP
        val loc = IntArray(2)
        statusIcon.getLocationOnScreen(loc)
        // The dialog's top-left corner sits at the icon's screen position, raised by the icon size
        // minus the margin dimension. For example, a 48 px icon and an 8 px margin put y 40 px
        // above the icon's top.
        val dialogMargin = (context.resources.getDimension(R.dimen.download_action_icon_size) - context.resources.getDimension(R.dimen.download_dialog_margin)).toInt()
        attributes.x = loc[0]
        attributes.y = loc[1] - dialogMargin
        Timber.d("New Window position is (%s, %s)", attributes.x, attributes.y)
        var width = context.resources.getDimension(R.dimen.download_action_dialog_width).toInt()
        var height = WindowManager.LayoutParams.WRAP_CONTENT

        dialog.window!!.attributes = attributes
        dialog.show()
        dialog.window!!.setLayout(width, height)
    }
}
