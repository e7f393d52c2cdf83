/*
 * Activities that extend this class attach a base context wrapped to the preferred language's
 * locale.
 */
package com.brightcove.template.app.android

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.brightcove.template.app.android.ui.UIPreferences
import com.brightcove.template.app.android.utils.ContextUtils

open class BaseActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        val preferredLanguage = UIPreferences.getPreferredLanguage(newBase.resources)
        //Wrap the context
        val wrapped = ContextUtils.updateLocale(newBase, preferredLanguage)
        super.attachBaseContext(wrapped)
        // Reapplies the wrapped configuration so that this activity's own resources use the same
        // locale.
        this.applyOverrideConfiguration(wrapped.resources.configuration)
    }
}
