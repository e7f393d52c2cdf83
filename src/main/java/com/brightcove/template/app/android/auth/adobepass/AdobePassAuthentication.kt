/*
 * Wraps the AccessEnabler client as its delegate. Public calls such as getProviders, logout,
 * getAuthorization and getUserMetadata start a request, and the library answers through the
 * overridden callbacks, which turn results into EventBus events. Control passes back and forth:
 * setRequestor leads to setRequestorComplete, which either logs out or checks authentication, and
 * that status callback may then start getAuthentication. Instance flags (wantLogOut,
 * isDeselectingProvider, isAuthorizingRating) carry intent across these asynchronous callbacks.
 * User IDs, login state, the selected provider name and hba status live in the companion and are
 * shared by every caller of the singleton from instance().
 */
package com.brightcove.template.app.android.auth.adobepass

import android.app.Application
import android.util.Pair

import com.adobe.adobepass.accessenabler.api.AccessEnabler
import com.adobe.adobepass.accessenabler.api.IAccessEnablerDelegate
import com.adobe.adobepass.accessenabler.api.callback.model.AdvancedStatus
import com.adobe.adobepass.accessenabler.models.Event
import com.adobe.adobepass.accessenabler.models.MetadataKey
import com.adobe.adobepass.accessenabler.models.MetadataStatus
import com.adobe.adobepass.accessenabler.models.Mvpd
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.adobepass.events.AdobeLogoutEvent
import com.brightcove.template.app.android.auth.adobepass.events.AuthorizeCompleteEvent
import com.brightcove.template.app.android.auth.adobepass.events.DisplayProviderDialogEvent
import com.brightcove.template.app.android.auth.adobepass.events.GetUserMetadataCompleteEvent
import com.brightcove.template.app.android.auth.adobepass.events.SignInCompleteEvent
import com.brightcove.template.app.android.auth.adobepass.events.SignInErrorEvent
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.requestorID

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * The constructor is protected, so outside code gets the shared object through instance(), while
 * subclasses can reuse the protected flag and handleTokenRequestFailed.
 */
open class AdobePassAuthentication protected constructor(protected val context: Application) : IAccessEnablerDelegate {

  /**
   * Set by getAuthorization and cleared in both setToken and handleTokenRequestFailed, so it lasts
   * for only one authorization round trip.
   */
  protected var isAuthorizingRating: Boolean = false
  /**
   * Makes the next successful setRequestorComplete call logout instead of checkAuthentication; it
   * is cleared right after.
   */
  private var wantLogOut: Boolean = false
  /**
   * Set when the provider is cleared, so that the next unauthenticated status is swallowed instead
   * of starting a new sign-in through getAuthentication.
   */
  private var isDeselectingProvider: Boolean = false

  /**
   * Filled only from the MPAA entry of the maxRating metadata, and reset to null at the start of
   * each getUserMetadata.
   */
  var metadataMaxRating: String? = null
  private var accessEnabler: AccessEnabler? = null

  /**
   * Reads the companion's selectedMvpdName, so the value is shared across instances; a write
   * passes the value to the library first and then stores it.
   */
  var selectedProvider: String?
    get() = selectedMvpdName
    set(mvpd) {
      if (mvpd == null) {
        isDeselectingProvider = true
      }
      accessEnabler!!.setSelectedProvider(mvpd)
      selectedMvpdName = mvpd
    }

  init {
    try {
      // If creation throws, the error is only printed and accessEnabler stays null; calls through
      // ?. then do nothing, and calls through !! throw.
      accessEnabler = AccessEnabler.Factory.getInstance(
              this.context,
              "sp.auth.adobe.com",
              context.getString(R.string.software_statement),
              context.getString(R.string.redirect_uri)
      )
      // Registers this object as the library's delegate for the callbacks overridden below, which
      // needs the instance created just above.
      AccessEnabler.setDelegate(this)
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Runs the same requestor setup as logout, but with wantLogOut false, so completion goes on to
   * checkAuthentication.
   */
  fun getProviders() {
    ArrayList<String>()
    setRequestor()
    // setRequestorComplete will be called if successful
  }

  fun logout() {
    wantLogOut = true
    setRequestor()
    // setRequestorComplete will be called if successful
  }

  /**
   * Both getProviders and logout go through here, and setRequestorComplete chooses the next step
   * from wantLogOut.
   */
  private fun setRequestor() {
    val serviceHosts = ArrayList<String>()
    serviceHosts.add("sp.auth.adobe.com")
    accessEnabler?.setRequestor(requestorID, serviceHosts)
  }

  /**
   * Status 0 does nothing, so wantLogOut stays set until a later successful setup; any value other
   * than 0 or 1 throws.
   */
  override fun setRequestorComplete(status: Int) {
    when (status) {
      0 -> {
      }
      1 -> {
        if (wantLogOut) {
          accessEnabler!!.logout()
          wantLogOut = false
        } else
          accessEnabler!!.checkAuthentication()
        // setAuthenticationStatus will be called - see interface
      }
      else -> throw RuntimeException("setRequestor(): Unknown status code.")
    }
  }

  /**
   * Status 0 means not authenticated, with errorMessage as the reason; 1 means authenticated.
   */
  override fun setAuthenticationStatus(status: Int, errorMessage: String) {
    when (status) {
      0 -> {
        Timber.d("AccessEnabler.setAuthenticationStatus error: $errorMessage")
        // Only the exact message "Logout" posts a logout event, and handling then continues below.
        if ("Logout" == errorMessage) {
          EventBus.getDefault().post(AdobeLogoutEvent())
        }

        // After a deselect through selectedProvider = null, one unauthenticated status is consumed
        // here, so no new sign-in starts.
        if (isDeselectingProvider) {
          isDeselectingProvider = false
          return
        }

        // Any other unauthenticated status starts interactive authentication, even right after a
        // "Logout" message.
        accessEnabler!!.getAuthentication()
      }
      1 -> {
        EventBus.getDefault().post(SignInCompleteEvent())
        // setToken will be called - see interface
      }
      else -> throw RuntimeException("setAuthnStatus(): Unknown status code.")
    }
  }

  fun getAuthenticationToken() {
    accessEnabler!!.getAuthenticationToken()
  }

  /**
   * The flag is stored before the request, so the token callbacks can clear it.
   */
  fun getAuthorization(resourceID: String, isAuthorizingRating: Boolean) {
    this.isAuthorizingRating = isAuthorizingRating
    accessEnabler!!.getAuthorization(resourceID)
  }

  fun getUserMetadata() {

    // These are cleared first, so setMetadataStatus treats every answer as changed and posts
    // events even when the values match earlier ones.
    metadataUserId = null
    upstreamUserId = null
    metadataMaxRating = null
    hbaStatus = null
    // Four requests are sent, each with one user_metadata_name argument. setMetadataStatus later
    // tells the replies apart by finding these names in the key's argument string.
    val userIdKey = MetadataKey(3)
    userIdKey.addArgument(Pair("user_metadata_name", "userID"))
    accessEnabler!!.getMetadata(userIdKey)

    val maxRatingKey = MetadataKey(3)
    maxRatingKey.addArgument(Pair("user_metadata_name", "maxRating"))
    accessEnabler!!.getMetadata(maxRatingKey)

    val upstreamUserIdKey = MetadataKey(3)
    upstreamUserIdKey.addArgument(Pair("user_metadata_name", "upstreamUserID"))
    accessEnabler!!.getMetadata(upstreamUserIdKey)

    val hbaKey = MetadataKey(3)
    hbaKey.addArgument(Pair("user_metadata_name", "hba_status"))
    accessEnabler!!.getMetadata(hbaKey)

    // setMetadataStatus will be called if successful
  }

  /**
   * Success path of getAuthorization: the token is saved to preferences before
   * AuthorizeCompleteEvent(true) is posted, so listeners can already read it.
   */
  override fun setToken(token: String, requestorId: String) {
    Timber.d("setToken, requestorId='$requestorId'")
    UIPreferences.setAdobeAuthToken(token)

    if (isAuthorizingRating) {
      isAuthorizingRating = false
    }
    EventBus.getDefault().post(AuthorizeCompleteEvent(true, null, null))
  }

  override fun tokenRequestFailed(resourceId: String, errorCode: String, errorMessage: String?) {
    handleTokenRequestFailed(errorMessage, null)
  }

  /**
   * A null message, or one of five characters or fewer, is replaced by the default text. For
   * example, "Error" (5 characters) gives the default, while "Denied" (6) is passed through. A
   * SignInErrorEvent always follows the AuthorizeCompleteEvent.
   */
  protected fun handleTokenRequestFailed(errorMessage: String?, url: String?) {
    if (isAuthorizingRating) {
      isAuthorizingRating = false
    }

    if (errorMessage != null && errorMessage.length > 5) {
      EventBus.getDefault().post(AuthorizeCompleteEvent(false, errorMessage, url))
    } else {
      EventBus.getDefault().post(AuthorizeCompleteEvent(false, context.resources.getString(R.string.default_no_auth_message), url))
    }

    EventBus.getDefault().post(SignInErrorEvent())
  }

  override fun selectedProvider(mvpd: Mvpd) {
    // Implemented to conform to interface, not used

    Timber.d("selectedProvider")
  }

  override fun displayProviderDialog(mvpdList: ArrayList<Mvpd>) {
    EventBus.getDefault().post(DisplayProviderDialogEvent(mvpdList))
  }

  override fun navigateToUrl(url: String) {
    // Implemented to conform to interface, not used
  }

  /**
   * Only lists with more than five entries update the name, which is taken from index 1; shorter
   * lists leave it unchanged.
   */
  override fun sendTrackingData(event: Event, trackingData: ArrayList<String>) {
    Timber.d("sendTrackingData")
    // get the MVPD name
    if (trackingData.size > 5) {
      selectedMvpdName = trackingData[1]
    }
  }

  /**
   * Results without user metadata are dropped. For userID and upstreamUserID, a new or changed
   * value is stored and posted, and then the method returns. An unchanged value falls through to
   * the maxRating and hba_status checks.
   */
  override fun setMetadataStatus(metadataKey: MetadataKey, metadataStatus: MetadataStatus) {

    val userMetadata = metadataStatus.userMetadataResult
    if (userMetadata == null) {
      return
    }
    if (metadataKey.argumentsAsString.contains("userID")) {
      if (metadataUserId != null && metadataUserId == userMetadata.toString()) {
        // no change
      } else {
        Timber.d("setMetadataStatus setting metadata userId to $userMetadata")
        metadataUserId = userMetadata.toString()
        EventBus.getDefault().post(GetUserMetadataCompleteEvent(metadataUserId!!))
        return
      }
    }

    if (metadataKey.argumentsAsString.contains("upstreamUserID")) {

      if (upstreamUserId != null && upstreamUserId == userMetadata.toString()) {
        // no change
      } else {
        Timber.d("setMetadataStatus setting upstream userId to $userMetadata")
        upstreamUserId = userMetadata.toString()
        EventBus.getDefault().post(GetUserMetadataCompleteEvent(upstreamUserId!!))
        return
      }
    }

    if (metadataKey.argumentsAsString.contains("maxRating")) {
      var valuePairs = userMetadata.toString()

      // resulting string will be in the format: '{MPAA=TV-PG, RPUS=}'

      // strip off the first and last characters (the curly brackets)
      valuePairs = valuePairs.substring(1, valuePairs.length - 1)

      // now remove the space
      valuePairs = valuePairs.replace(" ".toRegex(), "")

      // now split on commas
      for (keyvalPair in valuePairs.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {

        // Traced example: "{MPAA=TV-PG, RPUS=}" becomes "MPAA=TV-PG,RPUS=", which splits into
        // "MPAA=TV-PG" and "RPUS=". The first entry gives TV-PG, and the loop stops there.
        val keyval = keyvalPair.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if ("MPAA" == keyval[0]) {
          // "MPAA=" splits to one part: an empty rating leaves no max rating
          metadataMaxRating = keyval.getOrNull(1)
          break
        }
      }
    } else if (metadataKey.argumentsAsString.contains("hba_status")) {

      // toBoolean gives true only for "true" in any letter case; any other text gives false.
      hbaStatus = (userMetadata.toString()).toBoolean()
    }
  }

  override fun preauthorizedResources(resources: ArrayList<String>) {
    // Implemented to conform to interface, not used

    Timber.d("preauthorizedResources")
  }

  override fun status(pStatus: AdvancedStatus) {
    // Implemented to conform to interface, not used
  }

  fun getUrl(message: String): String? {
    var url: String? = null
    // look for the first occurrence of "http"
    var startPos = message.indexOf("http")
    if (startPos != -1) {
      // found an occurrence of "http" in the message, so the rest
      // of the message must be the url, but in case the message
      // includes something that doesn't belong to the url, delimit
      // at either the next space or the next newline, whichever
      // comes first
      var endPos = startPos
      while (endPos < message.length) {
        if (message[endPos] == ' ' || message[endPos] == '\n') {
          break
        }
        endPos++
      }
      url = message.substring(startPos, endPos)
    } else {
      for (part in message.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()) {
        if (part.contains(".com")) {
          if (!part.contains("http")) {
            url = "http://$part"
          } else {
            url = part
          }
          break
        }
      }
    }
    return url
  }

  companion object {

    private val SIGNING_CREDENTIAL_KEY_SIZE = 1024
    /**
     * Created by the first instance() call with that call's Application; contexts passed later are
     * ignored.
     */
    private var sharedInstance: AdobePassAuthentication? = null
    private var loggedIn = false
    private var metadataUserId: String? = null
    private var upstreamUserId: String? = null
    var hbaStatus: Boolean? = null

    /**
     * Setting this to false makes both IDs empty strings rather than null, so userID and
     * upstreamUserID then return "" instead of falling back.
     */
    var isUserLoggedIn: Boolean
      get() = loggedIn
      set(isUserLogged) {
        loggedIn = isUserLogged
        if (!isUserLogged) {
          metadataUserId = ""
          upstreamUserId = ""
        }
      }

    /**
     * Written by the selectedProvider setter and by sendTrackingData.
     */
    var selectedMvpdName: String? = null
      private set

    /**
     * Prefers metadataUserId and falls back only when it is null.
     */
    val userID: String?
      get() = metadataUserId ?: upstreamUserId

    /**
     * The first call creates the instance, and every later call returns that same object whatever
     * context is passed.
     */
    fun instance(context: Application): AdobePassAuthentication {
      if (sharedInstance == null) {
        sharedInstance = AdobePassAuthentication(context)
      }
      return sharedInstance!!
    }

    /**
     * Prefers upstreamUserId unless it is null or empty, which is the reverse order of userID.
     */
    val upstreamUserID: String?
      get() = if (upstreamUserId != null && upstreamUserId != "") {
        upstreamUserId
      } else {
        metadataUserId
      }
  }
}
