/*
 * Callback with separate hooks for a successful and a failed license renewal.
 */
package com.brightcove.backer.bgs.offline.sdk

abstract class RenewLicenseListener {
    abstract fun onRenewalSuccess()
    abstract fun onRenewalFailure()
}
