package com.brightcove.template.app.android.auth.adobepass

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.adobe.adobepass.accessenabler.models.Mvpd
import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.GlideApp
import com.brightcove.template.app.android.R
import com.brightcove.template.app.android.auth.adobepass.events.DisplayProviderDialogEvent
import com.brightcove.template.app.android.auth.adobepass.events.GetUserMetadataCompleteEvent
import com.brightcove.template.app.android.auth.adobepass.events.SignInCompleteEvent
import com.brightcove.template.app.android.data.model.MvpdInfo
import com.brightcove.template.app.android.data.model.Provider
import com.brightcove.template.app.android.event.SignInEvent
import com.brightcove.template.app.android.network.MiddlewareAuthService
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.dpToPixel
import com.brightcove.template.app.android.utils.isTablet
import com.brightcove.template.app.android.utils.loadS3Json
import com.brightcove.template.app.android.utils.NetworkDataListener
import com.brightcove.template.app.android.utils.subscribeOnScheduler
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.gson.Gson

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import timber.log.Timber

open class MvpdSignInFragment : Fragment() {
    protected var firstRun = true

    lateinit var adobePassAuthentication: AdobePassAuthentication
    lateinit var logoGrid: RecyclerView
    lateinit var mvpdDropDown: Spinner
    protected var selectedMvpd: Mvpd? = null
    protected var s3MvpdInfo: MvpdInfo? = null
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.mvpd_sign_in_screen, container, false)
        logoGrid = view.findViewById<RecyclerView>(R.id.logo_list)
        mvpdDropDown = view.findViewById<Spinner>(R.id.dropdown)
        logoGrid.layoutManager = GridLayoutManager(view.context, getLogoGridColumnCount(view.context))
        logoGrid.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Only the bottom is offset: horizontal gaps come from the item width in
                // getLogoGridItemWidth, which leaves room for this same spacing between columns.
                outRect.bottom = resources.getDimension(R.dimen.mvpd_logo_grid_item_spacing).toInt()
            }
        })
        if (activity != null) {
            // adobePassAuthentication is set only on this branch; if the activity is null, later
            // uses of it throw because it was never initialised.
            adobePassAuthentication = AdobePassAuthentication.instance(activity!!.application)
            (activity as? BaseMainActivity)?.showLoadingSpinner(true)
            fetchS3MvpdInfo()
        } else {
            Timber.e("activity is null when creating view for MvpdSignInFragment")
        }
        return view
    }

    override fun onStart() {
        super.onStart()
        // The guard keeps a second onStart from registering again, which EventBus rejects;
        // unregistering happens in onDestroy, so events still arrive while the fragment is
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // see if we need to retrieve data elgible for the users tve account
        if (!firstRun && UIPreferences.getCurrentAuthLevel() != "logged_in") {
            adobePassAuthentication.getProviders()
        }
        // Cleared after the check so that only the first resume is skipped.
        firstRun = false
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisplayProviderDialogEvent(displayProviderDialogEvent: DisplayProviderDialogEvent) {
        // filter for prod if the brand is a prod brand
        val mvpdList: ArrayList<Mvpd> =
            if ("exampleBrandProd".contains("Prod")) filterProdMvpds(displayProviderDialogEvent.mvpdList)
            else displayProviderDialogEvent.mvpdList
        // populate the drop down with all items
        val spinnerAdapter = MvpdListAdapter(ArrayList<Mvpd?>(mvpdList))
        // Each provider event replaces both adapters with new ones built from the new list rather
        // than appending to the old ones.
        mvpdDropDown.adapter = spinnerAdapter
        mvpdDropDown.onItemSelectedListener = object: AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                (spinnerAdapter.getItem(position) as? Mvpd)?.let { onMvpdSelected(it) }
            }

            /**
             * Callback method to be invoked when the selection disappears from this
             * view. The selection can disappear for instance when touch is activated
             * or when the adapter becomes empty.
             *
             * @param parent The AdapterView that now contains no selected item.
             */
            override fun onNothingSelected(parent: AdapterView<*>?) {
                // do nothing
            }

        }

        // populate the logo list with only items present in the featured list
        val logosToDisplay = filterFeaturedProviders(mvpdList)

        val adapter = MvpdLogoGridAdapter(logosToDisplay, object : MvpdLogoGridAdapter.MvpdLogoClickListener() {
                    override fun onMvpdLogoClick(mvpd: Mvpd) {
                        onMvpdSelected(mvpd)
                    }
                }, getLogoGridItemWidth(logoGrid.context))
        logoGrid.adapter = adapter

        (activity as? BaseMainActivity)?.showLoadingSpinner(false)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSignInComplete(signInCompleteEvent: SignInCompleteEvent) {
        Timber.d("Adobe SignInCompleteEvent received in MvpdSignInFragment")
        // get the userMetadata
        adobePassAuthentication.getUserMetadata()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetUserMetadataComplete(event: GetUserMetadataCompleteEvent) {
        Timber.d("GetUserMetadataCompleteEvent received in MvpdSignInFragment: $event, selectedMvpd = $selectedMvpd")
        // Metadata that arrives without a selection made in this fragment, or with an empty user
        // id, is ignored, so nothing is saved for it.
        if (selectedMvpd != null && event.userId.isNotEmpty()) {
            onMvpdSignInComplete(selectedMvpd!!, event.userId)
        }
    }

    /**
     * Called following a completed sign in and retrieval of Adobe MetaData
     * Override this if you want to do something else here.
     *
     * @param mvpd The MVPD the user selected
     * @param userId tve UserId
     */
    protected open fun onMvpdSignInComplete(mvpd: Mvpd, userId: String) {
        // save off values in preferences
        UIPreferences.setCurrentMvpdId(mvpd.id)
        UIPreferences.setCurrentMvpdLogoUrl(mvpd.logoUrl)
        UIPreferences.setCurrentMvpdSiteUrl(findMvpdWebsiteUrl(mvpd))
        // The check runs before the new user id is stored, so SignInEvent is posted only when no
        // TVE user id was saved earlier; later metadata refreshes just overwrite the id.
        if (UIPreferences.getTVEUserId().isNullOrEmpty()) {
            // sign in with the middleware too, once; MiddlewareCookieJar keeps the cookies it answers with
            MiddlewareAuthService.create().authenticateAdobeUser(MiddlewareAuthService.RequestBody(userId))
                .subscribeOn(subscribeOnScheduler)
                .subscribe({ }, { Timber.w("Middleware sign-in failed: ${it.localizedMessage}") })
            // notify that we're signed in, but only the first time around
            EventBus.getDefault().post(SignInEvent())
        }
        UIPreferences.setTVEUserId(userId)
    }

    /**
     * Called when the user selects an MVPD.  Default behavior is to call setSelectedProvider.
     * Override this if you want to do something else with the selection
     *
     * @param mvpd The MVPD that was selected
     */
    protected open fun onMvpdSelected(mvpd: Mvpd) {
        selectedMvpd = mvpd
        adobePassAuthentication.selectedProvider = mvpd.id
    }

    /**
     * Called to determine the number of columns in the logo grid.  Default behavior is 2 for
     * phone portrait, 3 for phone landscape, 4 for tablet portrait and 6 for tablet landscape.
     * Override this if you want to do something else here.
     *
     * @return a integer indicating the number of columns for the logo grid.
     */
    protected open fun getLogoGridColumnCount(context: Context): Int {
        val isTablet = isTablet(context)
        val orientation = context.resources.configuration.orientation
        // Any orientation other than landscape or portrait falls through to the phone portrait
        // count of 2, even on tablets.
        return if (isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            6
        } else if (isTablet && orientation == Configuration.ORIENTATION_PORTRAIT) {
            4
        } else if (!isTablet && orientation == Configuration.ORIENTATION_LANDSCAPE) {
            3
        } else {
            2
        }
    }

    /**
     * Called to calculate the size the logo grid views should be.  Default behavior is to calculate
     * based on screen size, column count, and the desired spacing and margins.  The max size will be
     * defined by mvpd_logo_list_item_width.
     *
     * @param context the context to use
     * @return the grid item width in DIP
     */
    protected open fun getLogoGridItemWidth(context: Context): Int {
        val windowDecorView = activity?.window?.decorView
        val windowWidth = windowDecorView?.width ?: -1
        val itemWidthMax = context.resources.getDimension(R.dimen.mvpd_logo_list_item_width).toInt()
        // determine the max item size that would be able to fill the space avaiable
        if (windowWidth > 0) {
            val listMarginsPx = context.resources.getDimension(R.dimen.mvpd_sign_in_logo_list_margins).toInt() * 2
            val columnCount = getLogoGridColumnCount(context)
            // Pixel example: a 1080px window, 16px margins (32px total), 8px spacing and 3 columns
            // give (1080 - (32 + 8*2)) / 3 = 344px per item, then capped at
            // mvpd_logo_list_item_width.
            val itemWidthMaxToFit = ((windowWidth - (listMarginsPx + context.resources.getDimension(R.dimen.mvpd_logo_grid_item_spacing) * (columnCount - 1))) / columnCount).toInt()
            return itemWidthMaxToFit.coerceAtMost(itemWidthMax)
        }
        return itemWidthMax
    }

    /**
     * Sends a request to the s3 MVPD Information archive and reads the result as a MVPDInfo object.
     * On completion, retrieves the list of providers associated with the user
     */
    protected fun fetchS3MvpdInfo() {
        loadS3Json("mvpd_information.json", object : NetworkDataListener {
            override fun onJson(json: String) {
                // Providers are requested only after s3MvpdInfo is set, because the blacklist and
                // featured filters read it when the provider list comes back.
                val mvpdInfo: MvpdInfo? = Gson().fromJson(json, MvpdInfo::class.java)
                Timber.d("MvpdInfo is: $mvpdInfo")
                s3MvpdInfo = mvpdInfo
                // we have the s3 blacklist, get the eligible providers
                adobePassAuthentication.getProviders()
            }
            // On failure the providers are still requested, without the s3 blacklist and featured
            // list: the drop down lists them all, the logo grid stays empty.
            override fun onError(e: Throwable?) {
                Timber.w("Could not retrieve mvpd information from s3: ${e?.localizedMessage}")
                adobePassAuthentication.getProviders()
            }
        })
    }

    /**
     * Filters out any Adobe "Staging" MVPDS from a list of endorsed list
     * based on the blacklist on s3.
     *
     * @return A list of all MVDPs endorsed for the app
     */
    private fun filterProdMvpds(mvpdList: ArrayList<Mvpd>): ArrayList<Mvpd> {
        // A provider is dropped only when the blacklist contains its id; if the s3 info or its
        // blacklist is null, every provider is kept.
        return ArrayList(mvpdList.filter { mvpd -> s3MvpdInfo?.blacklist?.contains(mvpd?.id) != true })
    }

    /**
     * Filters all providers present in the top logo list to select only the featured providers.
     *
     * @param mvpdList The filtered list of available providers
     * @return Only the featured providers
     */
    private fun filterFeaturedProviders(mvpdList: ArrayList<Mvpd>): ArrayList<Mvpd> {
        // filter for only the "featured" providers
        val providers = s3MvpdInfo?.providers
        // Without s3 provider data the grid is left empty; the drop down still lists every
        // provider.
        if (providers.isNullOrEmpty()) return arrayListOf()
        val featuredProviderMvpds = ArrayList<Mvpd>()

        // retrieve the featured list of providers.  map the featured providers to an actual MVDP
        // from the given mvpd list to ensure the data (i.e color etc.) matches
        providers.forEach { provider ->
            if (provider.featured) {
                // The grid shows the Mvpd object from the endorsed list rather than the s3 entry,
                // so a featured provider that is not endorsed is skipped and the grid follows s3
                // order.
                val mvpd = findMvpdForS3Provider(provider, mvpdList)
                if (mvpd != null) {
                    featuredProviderMvpds.add(mvpd)
                    // pre fetch the logo for the mvpd
                    if (activity != null) {
                        val context = requireActivity().applicationContext
                        val targetWidth = context.dpToPixel(resources.getDimension(R.dimen.mvpd_logo_list_item_width)).toInt()
                        val targetHeight = context.dpToPixel(resources.getDimension(R.dimen.mvpd_logo_list_item_height)).toInt()
                        // This only warms Glide's disk cache with the source data at the list item
                        // size, so grid cells can load the logo without a network round trip;
                        // nothing is shown here.
                        GlideApp.with(
                            context
                        )
                            .downloadOnly()
                            .diskCacheStrategy(DiskCacheStrategy.DATA)
                            .load(MvpdInfo.getMVDLogoURL(mvpd.id, targetWidth))
                            .submit(targetWidth, targetHeight)
                    }
                }
            }
        }

        return featuredProviderMvpds
    }

    /**
     * Matches a provider from the S3 MVPD info to a actual MVDP that was endorsed for the app.
     *
     * @param provider The S3 Provider to match to an endorsed MVDP
     * @param mvpdList The filtered list of endorsed providers
     */
    private fun findMvpdForS3Provider(provider: Provider, mvpdList: java.util.ArrayList<Mvpd>): Mvpd? {
        // The first endorsed entry with a matching id wins; null entries never match a non-null
        // provider id.
        for (mvpd in mvpdList) {
            if (provider.id == mvpd?.id) {
                return mvpd
            }
        }
        return null
    }

    /**
     * Retrieves the provider site url for the selected mvpd.
     *
     * @param mvpd The the selected mvpd
     * @return The url of the providers website
     */
    private fun findMvpdWebsiteUrl(mvpd: Mvpd): String {
        // get the website url for the mvpd
        val providers = s3MvpdInfo?.providers
        var websiteUrl = ""
        if (providers.isNullOrEmpty()) {
            return websiteUrl
        }

        // Returning from inside forEach leaves the whole function at the first provider whose id
        // matches; if none matches, or the match has no siteUrl, the empty string is returned.
        providers.forEach { provider ->
            if (provider.id == mvpd.id) {
                provider.siteUrl?.let { websiteUrl = it }
                return websiteUrl
            }
        }

        return websiteUrl
    }
}
