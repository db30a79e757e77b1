package de.meldalio.tv.sam3.backend

/**
 * Log tag passed as the first argument to Logger output calls.
 */
internal val ServiceClientCacheSam.Companion.TAG: String
    get() = "ServiceClientCacheSam"

/** The log tag, in the call form the login chain uses. */
internal fun getTag(companion: ServiceClientCacheSam.Companion): String = companion.TAG
