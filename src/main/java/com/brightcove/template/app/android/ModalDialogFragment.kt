/*
 * Shows a non-cancelable dialog whose header, message and action texts come from arguments built
 * by newInstance. It reports being shown, clicked and dismissed to Firebase analytics under one
 * ID. Tapping the action text dismisses it, and onDismiss then notifies the host if the host
 * implements OnDismissListener, which is picked up in onAttach. Header and message are copied into
 * the saved state and, on recreation, written back to the views if they already exist.
 */
package com.brightcove.template.app.android

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.brightcove.template.app.android.analytics.FirebaseAnalyticsHelper
import timber.log.Timber

/**
 * Dialog to display errors.
 */
class ModalDialogFragment : DialogFragment() {
    private lateinit var actionText: TextView
    private lateinit var headerText: TextView
    private lateinit var messageText: TextView
    /**
     * This is set in onAttach only when the host context implements the interface. Otherwise it
     * stays null, and dismissal notifies no one.
     */
    private var onDismissListener: OnDismissListener? = null
    interface OnDismissListener {
        fun onErrorDialogDismiss(dialog: DialogInterface?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnDismissListener) {
            onDismissListener = context
        }
    }

    /**
     * Inflates the dialog layout and fills in the texts from the arguments.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.error_dialog, container, false)
        actionText = view.findViewById(R.id.action)
        headerText = view.findViewById(R.id.header)
        messageText = view.findViewById(R.id.message)
        // A click logs the alert click and then dismisses the dialog, which leads to onDismiss and
        // its dismissal log.
        actionText.setOnClickListener {
            Timber.d("Error Dialog action text clicked")
            FirebaseAnalyticsHelper.instance.logAlertClicked(ID)
            dismiss()
        }
        // Each text is replaced only when its argument is non-empty, otherwise the layout's
        // default text stays. When newInstance is called without actionText, the button keeps its
        // layout text.
        if (!arguments?.getString(ARG_ACTION_TEXT).isNullOrEmpty()) {
            actionText.text = requireArguments().getString(ARG_ACTION_TEXT)
        }
        if (!arguments?.getString(ARG_HEADER).isNullOrEmpty()) {
            headerText.text = requireArguments().getString(ARG_HEADER)
        }
        if (!arguments?.getString(ARG_MESSAGE).isNullOrEmpty()) {
            messageText.text = requireArguments().getString(ARG_MESSAGE)
        }
        // A clickable root takes touches on the dialog body itself rather than letting them pass
        // through.
        view.isFocusable = true
        view.isClickable = true
        return view
    }

    /**
     * Create the dialog. We're going to modify it a bit.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither a back press nor an outside touch closes the dialog, so within this class only
        // the action text's dismiss closes it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        // This is logged every time the dialog is created, including after recreation from saved
        // state.
        FirebaseAnalyticsHelper.instance.logAlertShown(ID)
        if (savedInstanceState != null) {
            // Restore the header and message texts from the saved state
            // (the views only exist once onCreateView has run).
            val headerSaved = savedInstanceState.getString(ARG_HEADER)
            // The lateinit views are unset until onCreateView assigns them, and an empty saved
            // header is skipped as well.
            if (headerSaved != null && headerSaved.isNotEmpty() && this::headerText.isInitialized) {
                headerText.text = savedInstanceState.getString(ARG_HEADER)
            }
            // Unlike the header, the message is written whenever its key is present, even if its
            // value is empty.
            if (savedInstanceState.containsKey(ARG_MESSAGE) && this::messageText.isInitialized){
                messageText.text = savedInstanceState.getString(ARG_MESSAGE)
            }
        }
        return dialog
    }

    /**
     * Save the state information
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only keys present in the arguments are copied. newInstance always puts both keys, so
        // instances it built save both.
        if (arguments != null && arguments!!.containsKey(ARG_HEADER)) {
            outState.putString(ARG_HEADER, requireArguments().getString(ARG_HEADER))
        }
        if (arguments != null && arguments!!.containsKey(ARG_MESSAGE)) {
            outState.putString(ARG_MESSAGE, requireArguments().getString(ARG_MESSAGE))
        }
    }

    /**
     * Callback when we are dismissed so we can tell the listener
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The dismissal is logged after the superclass handles it, and the listener receives the
        // same DialogInterface.
        FirebaseAnalyticsHelper.instance.logAlertDismissed(ID)
        onDismissListener?.onErrorDialogDismiss(dialog)
        Timber.d("ErrorDialogFragment.onDismiss called")
    }

    companion object {
        const val TAG = "error_dialog_fragment"
        const val ID = "General Error Alert"
        private const val ARG_HEADER = "arg_error_header"
        private const val ARG_MESSAGE = "arg_error_message"
        private const val ARG_ACTION_TEXT = "arg_button_text"
        /**
         * Use this factory method to create a new instance of this fragment.
         * @return A new instance of fragment ModalDialogFragment.
         */
        fun newInstance(header: String, message: String, actionText: String? = null): ModalDialogFragment {
            // Texts go into the arguments bundle, which is kept with the fragment across
            // recreation. A null actionText is stored and later treated the same as an empty one.
            val fragment = ModalDialogFragment()
            val args = Bundle()
            args.putString(ARG_HEADER, header)
            args.putString(ARG_MESSAGE, message)
            args.putString(ARG_ACTION_TEXT, actionText)
            fragment.arguments = args
            return fragment
        }
    }
}
