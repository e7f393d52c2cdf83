/*
 * Callback for one result of type T; being contravariant, a listener for a supertype also fits.
 */
package com.brightcove.backer.bgs.offline.sdk

interface DatabaseQueryListener<in T> {
    fun onResult(result: T)
}
