package com.brightcove.template.app.android.auth.adobepass

import com.brightcove.template.app.android.BaseMainActivity
import com.brightcove.template.app.android.R

/** The README's example: an app built on this one signs its users in with their TV provider. */
class TvMainActivity : BaseMainActivity() {
    /**
     * Replaces whatever fills the container; the back stack entry lets Back return to the screen
     * it covered.
     */
    override fun startSignIn() {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, MvpdSignInFragment())
            .addToBackStack(null)
            .commit()
    }
}
