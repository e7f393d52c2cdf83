/*
 * Declares a class that has no members, state or behaviour.
 */
package com.brightcove.template.app.android.contentScreen

class SortSpinnerAdapter {
}
