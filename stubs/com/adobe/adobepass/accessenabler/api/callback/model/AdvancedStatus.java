// Stand-in for the TV-provider sign-in service's AdvancedStatus, written from this app's callers (which read nothing of it).
package com.adobe.adobepass.accessenabler.api.callback.model;

public class AdvancedStatus {
}
