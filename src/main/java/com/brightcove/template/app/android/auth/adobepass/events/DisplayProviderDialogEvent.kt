package com.brightcove.template.app.android.auth.adobepass.events

import com.adobe.adobepass.accessenabler.models.Mvpd

import java.util.ArrayList

/**
 * Event carrying the list of providers to display in the provider dialog.
 */
data class DisplayProviderDialogEvent(val mvpdList: ArrayList<Mvpd>)
