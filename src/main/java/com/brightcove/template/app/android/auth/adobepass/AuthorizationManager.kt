/*
 * Turns authorization requests into calls on the shared AdobePassAuthentication, and turns the
 * resulting AuthorizeCompleteEvent into success or failure events. Call start before results
 * arrive, since it registers this object on the default EventBus; stop unregisters it. Both check
 * registration first, so repeated calls have no further effect. The no-argument constructor leaves
 * context and adobePassAuthentication unset for subclasses to assign.
 */
package com.brightcove.template.app.android.auth.adobepass

import android.app.Application

import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.adobepass.events.AuthorizeCompleteEvent
import com.brightcove.template.app.android.auth.adobepass.events.UserAuthorizationFailed
import com.brightcove.template.app.android.auth.adobepass.events.UserAuthorizationSucceeded
import com.brightcove.template.app.android.utils.requestorID

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class AuthorizationManager {
    protected lateinit var context: Application
    protected lateinit var adobePassAuthentication: AdobePassAuthentication
    protected var rating: String? = null
    protected var contentId: String = ""

    /**
     * Leaves the lateinit fields unset, and any use of them before assignment throws.
     */
    constructor() {}

    constructor(context: Application) {
        this.context = context
        adobePassAuthentication = AdobePassAuthentication.instance(context)
    }

    fun start() {
        registerWithEventBus()
    }

    /**
     * Rating and content ID are stored first because buildResourceID reads them; true marks this
     * as a rating authorization.
     */
    open fun getAuthorization(rating: String?, contentId: String) {
        this.rating = rating
        this.contentId = contentId
        adobePassAuthentication!!.getAuthorization(buildResourceID(requestorID), true)
    }

    /**
     * Uses the plain requestor ID as the resource and leaves the rating flag off.
     */
    open fun getAuthorization() {
        adobePassAuthentication!!.getAuthorization(requestorID, false)
    }

    /**
     * The resource ID is the XML (see Adobe docs) that defines the access control settings.
     *
     * @param requestorID The Adobe Pass Authentication requestor ID.
     */
    protected fun buildResourceID(requestorID: String): String {
        // Fills the authorization_xml format with rating, contentId and requestorID, in that
        // order; a null rating is formatted as the text "null".
        return context.getString(R.string.authorization_xml, rating, contentId, requestorID)
    }

    fun stop() {
        unregisterFromEventBus()
    }

    /**
     * Runs on the main thread and receives every AuthorizeCompleteEvent posted while registered,
     * including ones for requests started elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    open fun onAuthorizeCompleteEvent(event: AuthorizeCompleteEvent) {
        postAuthorizeCompleteEvent(event)
    }

    /**
     * Protected, so that subclasses overriding the subscriber can still reuse this mapping.
     */
    protected fun postAuthorizeCompleteEvent(event: AuthorizeCompleteEvent) {
        if (event.status) {
            EventBus.getDefault().post(UserAuthorizationSucceeded())
        } else {
            EventBus.getDefault().post(UserAuthorizationFailed(event.message))
        }
    }

    private fun registerWithEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun unregisterFromEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

}
