// Stand-in for the TV-provider sign-in service's MetadataStatus, written from this app's callers.
package com.adobe.adobepass.accessenabler.models;

public class MetadataStatus {
    private final Object userMetadataResult;

    public MetadataStatus(Object userMetadataResult) {
        this.userMetadataResult = userMetadataResult;
    }

    /** The requested value, or null when there is none (or no one is signed in). */
    public Object getUserMetadataResult() {
        return userMetadataResult;
    }
}
