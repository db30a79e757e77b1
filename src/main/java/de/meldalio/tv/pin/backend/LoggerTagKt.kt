/*
 * Provides the logging tag string used by ServiceClientCachePin's companion object.
 */
package de.meldalio.tv.pin.backend

internal val ServiceClientCachePin.Companion.TAG: String
    get() = "ServiceClientCachePin"
