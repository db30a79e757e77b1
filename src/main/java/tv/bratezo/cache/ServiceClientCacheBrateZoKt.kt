/*
 * Supplies the TAG that retryOnFailure passes to retryWithTimer.
 */
package tv.bratezo.cache

internal val ServiceClientCacheBrateZo.Companion.TAG: String
    get() = "ServiceClientCacheBrateZo"
