/*
 * Holds a process-wide VOD client context: a device id, a backend client and an optional
 * connection manager. The companion reads and writes the shared `instance` through a config holder
 * and fixes the token scope for VOD calls.
 */
package de.meldalio.tv.vod.backend

import cache.ConfigHolder
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.sam3.common.TokenScope
import app.lanes.MyVodBackend

/**
 * When no client is passed, each construction builds a new ServiceClientVod; connectionManager
 * stays null unless one is supplied.
 */
internal data class ServiceClientContextVod(

        val deviceId: String,
        val serviceClient: MyVodBackend = ServiceClientVod(),
        val connectionManager: ObservableConnectionManager? = null

) {

    companion object {

        private val holder = ConfigHolder<ServiceClientContextVod>()

        val tokenScope: TokenScope = TokenScope.TvHubs

        /**
         * Both get and set go straight to the holder, so every caller sees whichever context was
         * stored last.
         */
        var instance: ServiceClientContextVod
            get() = holder.value
            set(value) {
                holder.value = value
            }

    }

}
