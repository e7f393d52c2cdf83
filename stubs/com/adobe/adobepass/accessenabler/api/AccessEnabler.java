// Stand-in for the TV-provider sign-in service's AccessEnabler, written from this app's callers.
// Each call answers at once through the delegate; the providers and the user metadata it answers
// with are the ones a run or test puts in the public lists below.
package com.adobe.adobepass.accessenabler.api;

import android.content.Context;

import com.adobe.adobepass.accessenabler.models.MetadataKey;
import com.adobe.adobepass.accessenabler.models.MetadataStatus;
import com.adobe.adobepass.accessenabler.models.Mvpd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AccessEnabler {
    public static final ArrayList<Mvpd> providers = new ArrayList<>();
    /** User metadata by name ("userID", "upstreamUserID", "maxRating", "hba_status"). */
    public static final Map<String, Object> userMetadata = new HashMap<>();

    private static IAccessEnablerDelegate delegate;

    private Mvpd signedInProvider;

    public static class Factory {
        public static AccessEnabler getInstance(Context context, String serviceHost, String softwareStatement, String redirectUrl) {
            // Every argument is ignored here, unlike the service's client, which connects with
            // them.
            return new AccessEnabler();
        }
    }

    public static void setDelegate(IAccessEnablerDelegate accessEnablerDelegate) {
        delegate = accessEnablerDelegate;
    }

    public void setRequestor(String requestorId, ArrayList<String> serviceHosts) {
        // Always reports success (1), whatever the arguments.
        delegate.setRequestorComplete(1);
    }

    public void checkAuthentication() {
        sendAuthenticationStatus("Not authenticated");
    }

    public void getAuthenticationToken() {
        sendAuthenticationStatus("Not authenticated");
    }

    /** Signed in: status 1; otherwise the provider picker gets the provider list. */
    public void getAuthentication() {
        if (signedInProvider != null) {
            delegate.setAuthenticationStatus(1, "");
        } else {
            delegate.displayProviderDialog(new ArrayList<>(providers));
        }
    }

    /** A known provider id signs in; null (or an unknown id) signs out. */
    public void setSelectedProvider(String mvpdId) {
        signedInProvider = null;
        for (Mvpd mvpd : providers) {
            if (mvpd.getId().equals(mvpdId)) {
                signedInProvider = mvpd;
                delegate.selectedProvider(mvpd);
                break;
            }
        }
        sendAuthenticationStatus("Provider not selected");
    }

    public void getAuthorization(String resourceId) {
        if (signedInProvider != null) {
            // A random UUID is sent here, where the service's client passes a server-issued media
            // token.
            delegate.setToken(UUID.randomUUID().toString(), resourceId);
        } else {
            delegate.tokenRequestFailed(resourceId, "User Not Authenticated", "User not authenticated");
        }
    }

    public void getMetadata(MetadataKey key) {
        Object value = signedInProvider == null ? null : userMetadata.get(key.getArgument("user_metadata_name"));
        delegate.setMetadataStatus(key, new MetadataStatus(value));
    }

    public void logout() {
        signedInProvider = null;
        delegate.setAuthenticationStatus(0, "Logout");
    }

    private void sendAuthenticationStatus(String errorWhenSignedOut) {
        if (signedInProvider != null) {
            delegate.setAuthenticationStatus(1, "");
        } else {
            delegate.setAuthenticationStatus(0, errorWhenSignedOut);
        }
    }
}
