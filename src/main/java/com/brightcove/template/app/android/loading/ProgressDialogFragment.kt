package com.brightcove.template.app.android.loading

import android.app.Dialog
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.DialogFragment
import com.brightcove.template.app.android.R

/**
 * A dialog with a circular progress bar to be displayed when a long-running operation
 * is ongoing.
 */
class ProgressDialogFragment : DialogFragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.loading_overlay, container, false)
        // The spinner is tinted here because the layout alone does not set its color.
        val loadingSpinner: ContentLoadingProgressBar = view.findViewById(R.id.loading_spinner)

        // Set color of progress bar
        loadingSpinner.indeterminateDrawable.setColorFilter(
            ContextCompat.getColor(
                context!!,
                R.color.loading_spinner_color
            ),
            PorterDuff.Mode.MULTIPLY
        )

        // This prevents the underlying content from being clickable.
        if (arguments?.getBoolean(ARG_DISABLE_CLICKS, false) == true) {
            // A clickable, focusable root consumes touches so they never reach the content below.
            view.isFocusable = true
            view.isClickable = true
        }
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        // The transparent window background leaves only the spinner visible over the screen.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // This prevents the user from touching things outside the dialog
        dialog.setCancelable(false)
        // Neither back press nor outside touches dismiss it, so the caller must close it.
        dialog.setCanceledOnTouchOutside(false)

        return dialog
    }

    companion object {
        /**
         * Tag to find this fragment through the fragment manager when dismissing it.
         */
        const val TAG = "progress_dialog_tag"
        const val ARG_DISABLE_CLICKS = "arg_disable_clicks"

        /**
         * Construct a new instance of the progress dialog.
         *
         * @param disableClicks If true, the underlying content is not clickable while the
         * dialog is shown.
         * @return The new dialog fragment.
         */
        fun newInstance(disableClicks: Boolean): ProgressDialogFragment {
            // Arguments go in a Bundle so the flag survives fragment recreation by the system.
            val fragment = ProgressDialogFragment()
            val bundle = Bundle()
            bundle.putBoolean(ARG_DISABLE_CLICKS, disableClicks)
            fragment.arguments = bundle
            return fragment
        }
    }
}
