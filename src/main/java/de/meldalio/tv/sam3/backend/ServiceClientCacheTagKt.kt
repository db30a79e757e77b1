package de.meldalio.tv.sam3.backend

/**
 * Log tag passed as the first argument to Logger output calls.
 */
internal val ServiceClientCacheSam.Companion.TAG: String
    get() = "ServiceClientCacheSam"
