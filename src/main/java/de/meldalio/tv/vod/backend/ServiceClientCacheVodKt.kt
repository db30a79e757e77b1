/*
 * Adds a constant TAG string to ServiceClientCacheVod's companion object.
 */
package de.meldalio.tv.vod.backend

/**
 * Getter-only extension, so no field is stored; it returns the same literal each time.
 */
internal val ServiceClientCacheVod.Companion.TAG: String
    get() = "ServiceClientCacheVod"
