/*
 * Builds the settings screen by inflating its binding with a fresh SettingsViewModel and turning
 * the end of the about message into a tappable link. The message is the about description, a
 * space, and the link description, and only the part after the space is clickable. Tapping opens
 * an external survey address in a viewing activity. Its query parameters are built at tap time
 * from the stored auth state, the package version, the SDK level and the device model.
 */
package com.brightcove.template.app.android.settings

import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.databinding.SettingsBinding
import com.brightcove.template.app.android.ui.UIPreferences
import net.openid.appauth.AuthState

/**
 * Fragment for displaying app settings and info.
 */
class SettingsFragment : Fragment() {

    companion object {
        const val REDIRECT_BASE_URL = "https://survey.example/jfe/form/SURVEY_FORM_ID?"
        /**
         * Each key after the first carries its own & separator, so generateRedirectURL can join
         * them without adding any.
         */
        const val KEY_ID = "ID="
        const val KEY_APP_VERSION = "&app_version="
        const val KEY_OS_VERSION = "&os_version="
        const val KEY_DEVICE = "&device="
        const val KEY_PLATFORM = "&platform=Android"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = SettingsBinding.inflate(inflater, container, false)
        binding.viewModel = SettingsViewModel()
        setupHyperlink(binding.settingsMessage)
        return binding.root
    }

    private fun setupLinkMovement(messageView: TextView) {
        messageView.movementMethod = LinkMovementMethod.getInstance()
        // From API 23 the colour is resolved through ContextCompat, and only while a context is
        // attached; older versions use resources.getColor directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context?.let {
                messageView.setLinkTextColor(ContextCompat.getColor(it, R.color.hyperlink_color))
            }
        } else {
            messageView.setLinkTextColor(resources.getColor(R.color.hyperlink_color))
        }
    }

    private fun setupHyperlink(messageView: TextView) {
        var settingsMessage = getString(R.string.settings_about_description) + " " +
                getString(R.string.link_desc)

        val spannableString = SpannableString(settingsMessage)
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(view: View) {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(generateRedirectURL())))
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
            }
        }

        // Start is the description length plus one to skip the space. For a 10-character
        // description and a 5-character link, the message has 16 characters and the span covers
        // indices 11 to 16, exactly the link text.
        spannableString.setSpan(
                clickableSpan,
                getString(R.string.settings_about_description).length + 1,
                settingsMessage.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        messageView.text = spannableString
        // LinkMovementMethod is what lets taps on the ClickableSpan reach onClick.
        setupLinkMovement(messageView)
    }

    fun generateRedirectURL(): String {
        // Parameters follow the order ID, app_version, platform, os_version, device, with values
        // inserted unencoded.
        return REDIRECT_BASE_URL + KEY_ID + getConsultantID() + KEY_APP_VERSION +
                getAppVersionInfo() + KEY_PLATFORM + KEY_OS_VERSION +
                Build.VERSION.SDK_INT + KEY_DEVICE + Build.MODEL
    }

    /**
     * Returns null when the fragment has no context, no package manager or no package info.
     */
    private fun getAppVersionInfo(): String? {
        var packageInfo: PackageInfo?
        context?.let {
            if (it.packageManager != null) {
                packageInfo = it.packageManager?.getPackageInfo(requireContext().packageName, 0)
                if (packageInfo != null) {
                    return packageInfo!!.versionName
                }
            }
        }
        return null
    }

    private fun getConsultantID(): String {
        // Expects a stored auth state, and falls back to an empty string when the last token
        // response or its authorized_consultant_id parameter is missing.
        return AuthState.jsonDeserialize(UIPreferences.getAuthState()!!).lastTokenResponse
                ?.additionalParameters?.get("authorized_consultant_id")
                ?: ""
    }
}
