// Stand-in for the TV-provider sign-in service's Mvpd (a TV provider), written from this app's callers.
package com.adobe.adobepass.accessenabler.models;

public class Mvpd {
    private final String id;
    private final String displayName;
    private final String logoUrl;

    public Mvpd(String id, String displayName, String logoUrl) {
        this.id = id;
        this.displayName = displayName;
        this.logoUrl = logoUrl;
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
