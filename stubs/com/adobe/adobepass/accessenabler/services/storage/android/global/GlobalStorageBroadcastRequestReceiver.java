// Stand-in for the TV-provider sign-in service's GlobalStorageBroadcastRequestReceiver, written from this app's callers.
package com.adobe.adobepass.accessenabler.services.storage.android.global;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** Answers an ordered inquiry with the URI of this app's storage file. */
public class GlobalStorageBroadcastRequestReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isOrderedBroadcast() && GlobalStorageProvider.localDatabaseURI != null
                && intent.getAction().endsWith("GLOBAL_DATABASE_URI_INQUIRY")) {
            setResultData(GlobalStorageProvider.localDatabaseURI.toString());
        }
    }
}
