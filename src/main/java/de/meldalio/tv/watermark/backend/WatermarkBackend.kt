/*
 * Holds an optional connection manager and the watermark service client, and exposes one shared
 * instance through a ConfigHolder-backed companion property.
 */
package de.meldalio.tv.watermark.backend

import cache.ConfigHolder
import de.meldalio.rxjava.ObservableConnectionManager

class WatermarkBackend(
    val connectionManager: ObservableConnectionManager? = null,
    val serviceClient: ServiceClientWatermark = ServiceClientWatermark(),
) {

    companion object {
        private val holder = ConfigHolder<WatermarkBackend>()
        var instance: WatermarkBackend
            get() = holder.value
            set(value) { holder.value = value }
    }
}
