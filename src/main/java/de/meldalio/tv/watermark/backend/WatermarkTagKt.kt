/*
 * Supplies the log tag used by ServiceClientWatermark, for example when parsing fails.
 */
package de.meldalio.tv.watermark.backend

val ServiceClientWatermark.Companion.TAG: String
    get() {
        return "ServiceClientWatermark"
    }
