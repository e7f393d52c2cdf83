/*
 * Runs a server-side session for the signed-in provider through create, keep-alive and stop
 * requests, and reports each outcome on the default EventBus. Every request sends the chosen MVPD
 * name and the URL-encoded upstream user ID, and runs on subscribeOnScheduler with results
 * delivered on observeOnScheduler. The shared sessionID is set by a successful create and cleared
 * by a 409 or by stop. After keepCMSessionAlive starts the cycle, each successful keep-alive
 * reposts the next one through the Handler. stopCMSession removes any pending keep-alive, and the
 * runnable always acts on the instance() singleton.
 */
package com.brightcove.template.app.android.cm

import android.os.Handler
import com.brightcove.template.app.android.auth.adobepass.AdobePassAuthentication
import com.brightcove.template.app.android.data.model.CMSession
import com.brightcove.template.app.android.event.CMKeepSessionAliveEvent
import com.brightcove.template.app.android.event.CMSessionCreatedEvent
import com.brightcove.template.app.android.network.CMCreateSession
import com.brightcove.template.app.android.network.CMKeepSessionAlive
import com.brightcove.template.app.android.network.CMStopSession
import com.brightcove.template.app.android.utils.observeOnScheduler
import com.brightcove.template.app.android.utils.subscribeOnScheduler
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.nio.charset.Charset
import kotlin.io.forEachLine
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.ResponseBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Response
import rx.Subscriber

class CMManager {

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * manager, which must have one.
     */
    private val cmKeepSessionAliveHandler = Handler()
    /**
     * The same runnable object is passed to postDelayed and removeCallbacks, which is what lets
     * stopCMSession cancel a pending keep-alive.
     */
    private val cmKeepSessionAliveRunnable = Runnable {
        instance().keepCMSessionAliveRequest()
    }

    /**
     * isSessionAlive reads this value.
     */
    var sessionID: String? = null

    @Throws(UnsupportedEncodingException::class)
    fun createSession(requestBodyContent: String) {
        // If there is no upstream user ID, an empty token is sent instead of an encoded one.
        val authNToken = AdobePassAuthentication.upstreamUserID?.let {
            URLEncoder.encode(it, "utf-8")
        } ?: ""

        // The `!!` throws NullPointerException before any request is made when no MVPD has been
        // selected.
        CMCreateSession.Companion.create(AdobePassAuthentication.selectedMvpdName!!, authNToken)
                .createSession(RequestBody.create("application/x-www-form-urlencoded".toMediaTypeOrNull(), requestBodyContent))
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .subscribe(object: Subscriber<Response<ResponseBody>>() {
                    override fun onCompleted() {
                    }

                    // A request that fails without a response posts the event with no response code.
                    override fun onError(e: Throwable) {
                        EventBus.getDefault().post(CMSessionCreatedEvent(CMSession()))
                    }

                    // Each response posts exactly one CMSessionCreatedEvent carrying the HTTP
                    // code, whatever that code is.
                    override fun onNext(t: Response<ResponseBody>?) {
                        val session = CMSession()
                        session.responseCode = t?.code()

                        // Codes 201, 202 and 203 count as success. For example, a 201 response
                        // stores its Location header as the new sessionID. Codes other than these
                        // and 409 leave sessionID unchanged.
                        if (arrayOf(HttpURLConnection.HTTP_CREATED, HttpURLConnection.HTTP_ACCEPTED, HttpURLConnection.HTTP_NOT_AUTHORITATIVE).contains(t?.code())) {
                            sessionID = t?.headers()?.get(LOCATION_HEADER)
                            session.sessionId = sessionID
                            session.date = t?.headers()?.get(DATE_HEADER)
                            session.expires = t?.headers()?.get(EXPIRES_HEADER)
                        } else if (t?.code() == HttpURLConnection.HTTP_CONFLICT) {
                            sessionID = null
                            // A 409 clears the session and takes the first advice message from the
                            // JSON error body.
                            session.errorMessage = parseErrorBodyMsg(t.errorBody())
                        }
                        EventBus.getDefault().post(CMSessionCreatedEvent(session))
                    }
                })
    }

    fun keepCMSessionAlive() {
        // Sends the first keep-alive immediately on the calling thread. Later keep-alives are
        // scheduled only from successful responses.
        cmKeepSessionAliveRunnable.run()
    }

    private fun keepCMSessionAliveRequest() {
        val authNToken = AdobePassAuthentication.upstreamUserID?.let {
            URLEncoder.encode(it, "utf-8")
        } ?: ""

        CMKeepSessionAlive.Companion.create(AdobePassAuthentication.selectedMvpdName!!, authNToken)
                .keepCMSessionAliveRequest()
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .subscribe(object: Subscriber<Response<ResponseBody>>() {
                    override fun onCompleted() {
                    }

                    // A failed request posts no event and schedules nothing more, so the
                    // keep-alive chain ends here.
                    override fun onError(e: Throwable) {
                    }

                    override fun onNext(t: Response<ResponseBody>?) {
                        val session = CMSession()
                        session.responseCode = t?.code()

                        // Codes 202, 203 and 204 are success. The delay for the next run is read
                        // only after Date and Expires are stored on the session. Any other code
                        // posts the event without rescheduling.
                        if (arrayOf(HttpURLConnection.HTTP_ACCEPTED, HttpURLConnection.HTTP_NOT_AUTHORITATIVE, HttpURLConnection.HTTP_NO_CONTENT).contains(t?.code())) {
                            session.date = t?.headers()?.get(DATE_HEADER)
                            session.expires = t?.headers()?.get(EXPIRES_HEADER)
                            cmKeepSessionAliveHandler.postDelayed(cmKeepSessionAliveRunnable, session.getTimeIntervalInMs())
                        } else if (t?.code() == HttpURLConnection.HTTP_CONFLICT) {
                            sessionID = null
                            session.errorMessage = parseErrorBodyMsg(t.errorBody())
                        }
                        EventBus.getDefault().post(CMKeepSessionAliveEvent(session))
                    }
                })
    }

    private fun parseErrorBodyMsg(responseBody: ResponseBody?): String {
        // The `!!` throws if the response has no error body.
        val reader = BufferedReader(InputStreamReader(responseBody!!.byteStream(), Charset.forName("UTF-8")))
        val out = StringBuilder()
        reader.forEachLine { line ->
            out.append(line)
            // Lines are joined with the platform separator, which JSON parsing ignores as
            // whitespace.
            out.append(System.getProperty("line.separator"))
        }
        reader.close()
        // getJSONArray throws JSONException if the body is not JSON or has no associatedAdvice
        // key. For {"associatedAdvice":[{"message":"X"}]}, the method returns "X", and an empty
        // array returns "".
        val errorMsgArray = JSONObject(out.toString()).getJSONArray("associatedAdvice")
        return if (errorMsgArray == null || errorMsgArray.length() == 0) "" else {
            errorMsgArray.getJSONObject(0).getString("message")
        }
    }

    @Throws(UnsupportedEncodingException::class)
    fun stopCMSession() {
        val authNToken = AdobePassAuthentication.upstreamUserID?.let {
            URLEncoder.encode(it, "utf-8")
        } ?: ""

        CMStopSession.Companion.create(AdobePassAuthentication.selectedMvpdName!!, authNToken)
                .stopCMSessionRequest()
                .subscribeOn(subscribeOnScheduler)
                .observeOn(observeOnScheduler)
                .subscribe(object: Subscriber<Response<ResponseBody>>() {
                    override fun onCompleted() {
                    }

                    override fun onError(e: Throwable) {
                    }

                    // Any response, whatever its code, clears the session and cancels the pending
                    // keep-alive. An error does neither.
                    override fun onNext(t: Response<ResponseBody>?) {
                        sessionID = null
                        cmKeepSessionAliveHandler.removeCallbacks(cmKeepSessionAliveRunnable)
                    }
                })
    }

    fun isSessionAlive(): Boolean {
        // Only checks that an ID is held. Expiry headers are not consulted.
        return sessionID != null
    }

    companion object {
        private const val LOCATION_HEADER = "Location"
        private const val DATE_HEADER = "Date"
        private const val EXPIRES_HEADER = "Expires"
        private var instance: CMManager? = null

        /**
         * Created on the first call and reused by every later call, including the keep-alive
         * runnable.
         */
        fun instance(): CMManager {
            if (instance == null) {
                instance = CMManager()
            }
            return instance!!
        }
    }
}
