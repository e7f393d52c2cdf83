// Stand-in for the TV-provider sign-in service's tracking Event, written from this app's callers (which read nothing of it).
package com.adobe.adobepass.accessenabler.models;

public class Event {
}
