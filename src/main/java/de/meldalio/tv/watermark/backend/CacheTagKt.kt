/*
 * Supplies the log tag string for ServiceClientCacheWatermark's companion object.
 */
package de.meldalio.tv.watermark.backend

val ServiceClientCacheWatermark.Companion.TAG: String
    get() {
        return "ServiceClientCacheWatermark"
    }
