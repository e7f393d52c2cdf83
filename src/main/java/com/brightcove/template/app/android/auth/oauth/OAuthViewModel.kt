/*
 * Runs the OAuth sign-in flow with AppAuth. A redirect intent becomes an authorization response,
 * which is exchanged for tokens, and the resulting AuthState is saved through UIPreferences.
 * refreshAuthToken reaches the same point from an existing state by way of
 * performActionWithFreshTokens. Both paths then fetch consultant info with a MAC-signed header
 * keyed by the token response's mac_key parameter, and map the consultant's career level code to
 * an app level through a JSON map loaded with loadS3Json. Outcomes go to the AuthListener given to
 * the constructor.
 */
package com.brightcove.template.app.android.auth.oauth

import android.content.Intent
import android.util.Base64
import com.brightcove.template.app.android.analytics.FirebaseAnalyticsHelper
import com.brightcove.template.app.android.data.model.ConsultantInfo
import com.brightcove.template.app.android.data.model.MKRoleInfo
import com.brightcove.template.app.android.network.AuthService
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.loadS3Json
import com.brightcove.template.app.android.utils.NetworkDataListener
import com.brightcove.template.app.android.utils.observeOnScheduler
import com.brightcove.template.app.android.utils.subscribeOnScheduler
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.security.SignatureException
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.ClientSecretBasic
import net.openid.appauth.TokenResponse
import rx.Subscriber
import timber.log.Timber

/**
 * Holds no state besides the listener; every AuthState is either built per call or passed in by
 * the caller.
 */
class OAuthViewModel(val listener: AuthListener) {

    companion object {
        private const val HMAC_SHA1 = "HmacSHA1"
        /**
         * JSON object keyed by raw career level code, read as a map of String to MKRoleInfo in
         * fetchConsultantInfo.
         */
        private const val MK_ROLES_FILENAME = "mk_raw_to_app_levels.json"

        @Throws(
            SignatureException::class,
            NoSuchAlgorithmException::class,
            InvalidKeyException::class
        )
        /**
         * Returns the raw 20-byte HMAC-SHA1 of data under key, both converted to bytes as UTF-8 by
         * Kotlin's toByteArray; the caller Base64-encodes it.
         */
        fun calculateHMAC(data: String, key: String): ByteArray {
            val mac = Mac.getInstance(HMAC_SHA1)
            // HMAC pads a short key with zero bytes, so one zero byte signs as the empty key,
            // which SecretKeySpec refuses.
            val signingKey = SecretKeySpec(key.toByteArray().takeIf { it.isNotEmpty() } ?: ByteArray(1), HMAC_SHA1)
            mac.init(signingKey)
            return mac.doFinal(data.toByteArray())
        }
    }

    interface AuthListener {
        fun onAuthCompleted()
        fun onAuthError(e: Throwable?)
    }

    /**
     * If the intent carries neither a response nor an exception, neither listener method is
     * called.
     */
    fun handleAuthorizationResponse(
        intent: Intent,
        authorizationService: AuthorizationService
    ) {
        val authorizationResponse = AuthorizationResponse.fromIntent(intent)
        val authorizationException = AuthorizationException.fromIntent(intent)

        // Building the state from both values keeps the authorization response, so the later token
        // update and the persisted JSON include it.
        val authState = AuthState(authorizationResponse, authorizationException)

        if (authorizationResponse != null) {
            Timber.d("Handled Authorization Response")

            // Use ClientSecretBasic to
            // authenticate the client.
            val clientAuthentication = ClientSecretBasic("<client-secret>")
            // The exchange request carries the authorization code from the response, and the
            // callback runs when AppAuth finishes the request.
            authorizationService.performTokenRequest(
                authorizationResponse.createTokenExchangeRequest(),
                clientAuthentication,
                object : AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(
                        tokenResponse: TokenResponse?,
                        ex: AuthorizationException?
                    ) {
                        // A token exchange failure, or a null response, is passed on as an auth
                        // error.
                        if (ex != null || tokenResponse == null) {
                            Timber.e("Token Exchange failed: ${ex?.localizedMessage}")
                            listener.onAuthError(ex)
                        } else {
                            tokenResponse?.let {
                                // Update auth state with token response
                                authState.update(tokenResponse, ex)
                                Timber.d("Updated auth state")
                                // The state is saved before the consultant fetch, so the tokens
                                // stay stored even if that fetch later fails.
                                UIPreferences.setAuthState(authState.jsonSerializeString())
                                Timber.d("Token Response received")
                                fetchConsultantInfo(authState, it.accessToken!!)
                            }
                        }
                    }
                })
        } else if (authorizationException != null) {
            Timber.d("Received authorization error: ${authorizationException.localizedMessage}")
            listener.onAuthError(authorizationException)
        }
    }

    /**
     * AppAuth refreshes the tokens only when it judges the access token stale, and then runs the
     * action with the current or new token.
     */
    fun refreshAuthToken(
        authState: AuthState,
        authorizationService: AuthorizationService
    ) {
        // Use ClientSecretBasic to authenticate
        // the client.
        var clientAuthentication = ClientSecretBasic("<client-secret>")
        authState.performActionWithFreshTokens(
            authorizationService,
            clientAuthentication,
            AuthState.AuthStateAction { accessToken: String?,
                                        _,
                                        authorizationException: AuthorizationException? ->
                if (authorizationException != null) {
                    listener.onAuthError(authorizationException)
                } else {
                    // The state is saved again because a refresh may have replaced the stored
                    // tokens.
                    UIPreferences.setAuthState(authState.jsonSerializeString());
                    // A null access token is passed on as an empty string.
                    fetchConsultantInfo(authState, accessToken ?: "")
                }
            }
        )
    }

    /**
     * Both the MAC key and the consultant key come from the last token response's additional
     * parameters. A missing consultant key is sent as an empty string.
     */
    internal fun fetchConsultantInfo(authState: AuthState, accessToken: String) {
        val authService = AuthService.create()
        val authorizationHeader = constructAuthorizationHeader(authState, accessToken)
        val authorizedConsultantKey : String = authState.lastTokenResponse?.additionalParameters?.get(
            "authorized_consultant_key") ?: ""
        authService.fetchConsultantInfo(authorizationHeader, authorizedConsultantKey)
            .subscribeOn(subscribeOnScheduler)
            .observeOn(observeOnScheduler)
            .subscribe(object : Subscriber<ConsultantInfo>() {
                // The role map is loaded for each consultant info received. Map load success and
                // failure both end in onAuthCompleted, so only a failed consultant fetch reports
                // onAuthError.
                override fun onNext(info: ConsultantInfo?) {
                    Timber.d("Received consultant info: $info")
                    loadS3Json(MK_ROLES_FILENAME, object : NetworkDataListener {
                        override fun onJson(json: String) {
                            val mapType: Type = TypeToken.getParameterized(
                                HashMap::class.java,
                                String::class.java, MKRoleInfo::class.java
                            ).getType()
                            // With a map of {"X": {appCode: "gold"}} and a career level code "X",
                            // the level stored is "gold". An unknown code or a null info gives
                            // "default".
                            val rolesBundle = Gson().fromJson<HashMap<String, MKRoleInfo?>>(json, mapType)
                            val rawRoleLevel = info?.careerLevel?.code
                            val appRoleLevel = rolesBundle[rawRoleLevel]?.appCode
                            UIPreferences.setCurrentAuthLevel(appRoleLevel ?: "default")
                            listener.onAuthCompleted()
                            // The analytics user id is set only for a non-empty consultant key,
                            // and only after onAuthCompleted has been called.
                            if( !info?.request?.consultantKey.isNullOrEmpty()) {
                                FirebaseAnalyticsHelper.instance.setUserId(info!!.request.consultantKey)
                            }
                        }

                        override fun onError(e: Throwable?) {
                            Timber.e("Error getting mk roles info: ${e?.localizedMessage}")
                            UIPreferences.setCurrentAuthLevel("default")
                            listener.onAuthCompleted()
                        }
                    })
                }

                override fun onError(e: Throwable?) {
                    Timber.e("Error fetching consultant info: ${e?.localizedMessage}")
                    listener.onAuthError(e)
                }

                override fun onCompleted() {
                }
            })
    }

    /**
     * Builds a MAC-scheme header. The id is the access token, ts is Unix seconds, nonce is random
     * hex, and mac is the Base64 HMAC of the request description.
     */
    private fun constructAuthorizationHeader(authState: AuthState, accessToken: String): String {
        val key = authState.lastTokenResponse?.additionalParameters?.get("mac_key") ?: ""
        // Integer conversion truncates, so 5999 ms becomes "5".
        val timestamp = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()).toString()
        val authorizedConsultantKey = authState.lastTokenResponse?.additionalParameters?.get("authorized_consultant_key")
        val url = "%2Fus%2FPartners%2FConsultant%2F${authorizedConsultantKey}%2FCareerLevel%2CNames"

        // Build the string to sign hmac with
        var nonce = ""
        val random = SecureRandom()
        // Each of the 32 characters is one of 16 hex symbols, which gives 128 random bits.
        for(i in 0 until 32) {
            nonce += "ABCDEF0123456789"[random.nextInt(16)]
        }

        // The signed text lists timestamp, nonce, method, encoded path, host and port, each ended
        // by CRLF, and closes with an empty field. The ts and nonce must be the same values placed
        // in the header for the signature to match.
        val hmac = calculateHMAC("${timestamp}\r\n${nonce}\r\nGET\r\n${url}\r\nconsultant-api.example\r\n443\r\n\r\n", key)
        // NO_WRAP keeps the 28-character encoding of the 20-byte MAC on one line, so the header
        // contains no line breaks.
        val encodedMac = Base64.encodeToString(hmac, Base64.NO_WRAP)
        val authHeader = "MAC id=\"${accessToken}\", ts=\"${timestamp}\", nonce=\"$nonce\", mac=\"$encodedMac\""
        Timber.d("returning auth string")
        return authHeader
    }
}
