/*
 * Runs an OAuth sign-in screen. Tapping the button builds an AppAuth authorization request and
 * launches it for a result. The returned intent is passed, together with the shared
 * AuthorizationService, to OAuthViewModel, which reports back through its AuthListener. On
 * success, a success overlay replaces the content and the main activity starts two seconds later.
 * On error, the spinner is removed and a single error dialog is shown. The service is created in
 * onCreate and disposed in onDestroy, and the agreement text turns the terms phrase into a
 * tappable link.
 */
package com.brightcove.template.app.android.auth.oauth

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.brightcove.template.app.android.BaseActivity
import com.brightcove.template.app.android.BuildConfig
import com.brightcove.template.app.android.ModalDialogFragment
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.TemplateApplication
import com.brightcove.template.app.android.auth.AuthSuccessOverlay
import com.brightcove.template.app.android.loading.ProgressDialogFragment
import com.brightcove.template.app.android.ui.UIPreferences

import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

import timber.log.Timber

class OAuthActivity : BaseActivity() {
    private lateinit var signInButton: Button
    private lateinit var viewModel: OAuthViewModel
    /**
     * Created in onCreate and disposed in onDestroy; the same instance builds the request intent
     * and is handed to the view model to process the response.
     */
    private lateinit var authorizationService: AuthorizationService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.auth_landing)
        signInButton = findViewById<Button>(R.id.button).apply {
            setOnClickListener { requestAuth() }
        }
        findViewById<TextView>(R.id.agreement_message).apply {
            text = createAgreementMessageText()
            movementMethod = LinkMovementMethod.getInstance()
        }

        // The listener callbacks touch fragments and views of this activity, so the view model is
        // built here with an anonymous listener that captures the activity.
        viewModel = OAuthViewModel(object : OAuthViewModel.AuthListener {
            override fun onAuthCompleted() {
                supportFragmentManager.beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(android.R.id.content, AuthSuccessOverlay())
                    .commitAllowingStateLoss()
                // Handler() binds to the current thread's looper, so switchActivity runs on it
                // after SUCCESS_OVERLAY_TIMEOUT (2000 ms), long enough for the overlay to be seen.
                Handler().postDelayed({ switchActivity() }, SUCCESS_OVERLAY_TIMEOUT)
            }

            override fun onAuthError(error: Throwable?) {
                showLoadingSpinner(show = false)
                showErrorDialog()
                Timber.e("Error fetching consultant info: ${error?.localizedMessage}")
            }
        })

        authorizationService = AuthorizationService(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        authorizationService.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only results tagged AUTH_REQUEST that carry an intent reach the view model; any other
        // result is dropped here without touching the spinner.
        if (requestCode == AUTH_REQUEST && data != null) {
            viewModel.handleAuthorizationResponse(data, authorizationService)
        }
    }

    private fun requestAuth() {
        showLoadingSpinner(true)
        // For a preferred language of "en", this yields "?lang=en", which is appended verbatim to
        // the configured authorize URI.
        val languageQueryParam = "?lang=${UIPreferences.getPreferredLanguage(resources)}"
        val config = AuthorizationServiceConfiguration(
            Uri.parse("${BuildConfig.OAUTH_AUTHORIZE_URI}$languageQueryParam"),
            Uri.parse(BuildConfig.OAUTH_TOKEN_URI)
        )
        // The response type "code" asks the server for an authorization code that the view model
        // later exchanges; the last argument is the redirect URI the server sends the result back
        // to.
        val request = AuthorizationRequest.Builder(
            config,
            "YOUR_CLIENT_ID",
            RESPONSE_TYPE_CODE,
            Uri.parse("exampleapp://")
        ).build()
        // The launched intent comes back through onActivityResult with request code 999.
        startActivityForResult(authorizationService.getAuthorizationRequestIntent(request), AUTH_REQUEST)
    }

    private fun switchActivity() {
        startActivity((application as TemplateApplication).getMainActivityIntent(this))
        finish()
    }

    /**
     * Display the loading progress dialog
     * @param show use `true` to display the progress dialog, `false` to remove it
     */
    private fun showLoadingSpinner(show: Boolean) {
        // Looking the dialog up by tag keeps the calls idempotent: showing adds at most one
        // spinner, and hiding when none exists does nothing.
        val dialog = supportFragmentManager.findFragmentByTag(ProgressDialogFragment.TAG) as? DialogFragment
        if (!show) {
            dialog?.dismissAllowingStateLoss()
        } else if (dialog == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    android.R.id.content,
                    ProgressDialogFragment.newInstance(disableClicks = true),
                    ProgressDialogFragment.TAG
                )
                .commitAllowingStateLoss()
        }
    }

    /**
     * Display generic login error dialog.
     */
    private fun showErrorDialog() {
        val errorFragment = supportFragmentManager.findFragmentByTag(ModalDialogFragment.TAG) as? DialogFragment
        // The error dialog is added only if one is not already showing, so repeated errors never
        // stack dialogs. Allowing state loss lets it be added when the error arrives after the
        // activity has saved its state.
        if (errorFragment == null) {
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, ModalDialogFragment(), ModalDialogFragment.TAG)
                .commitAllowingStateLoss()
        }
    }

    /**
     * Creates the "Agreement message" text
     */
    private fun createAgreementMessageText(): SpannableString {
        return SpannableString(getString(R.string.agreement_message)).apply {
            val tosClickSpan: ClickableSpan = object : ClickableSpan() {
                override fun onClick(view: View) {
                    Timber.d("terms of use link clicked")
                    startActivity(
                        Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.terms_of_use_url)))
                    )
                }

                override fun updateDrawState(drawState: TextPaint) {
                    super.updateDrawState(drawState)
                    drawState.isUnderlineText = false
                    // Replaces the default link styling with no underline and the app's link
                    // colour.
                    drawState.color = resources.getColor(R.color.link_color)
                }
            }
            // The span covers only the first occurrence of the terms phrase; for example, if it
            // starts at index 30 with length 20, characters 30 to 49 become clickable.
            setSpan(
                tosClickSpan,
                indexOf(getString(R.string.tos_and_privacy_policy)),
                indexOf(getString(R.string.tos_and_privacy_policy)) + getString(R.string.tos_and_privacy_policy).length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    companion object {
        private const val SUCCESS_OVERLAY_TIMEOUT = 2000L
        /**
         * Request code shared by requestAuth and onActivityResult to recognise the authorization
         * result.
         */
        const val AUTH_REQUEST = 999
        const val RESPONSE_TYPE_CODE = "code"
    }
}
