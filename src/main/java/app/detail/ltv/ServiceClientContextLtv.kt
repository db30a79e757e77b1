package app.detail.ltv

import cache.ConfigHolder
import de.meldalio.rxjava.ObservableConnectionManager

/**
 * The live-TV detail pages' client context: the connection manager their calls go through.
 */
class ServiceClientContextLtv(val connectionManager: ObservableConnectionManager? = null) {
    companion object {
        private val holder = ConfigHolder<ServiceClientContextLtv>()

        val instance: ServiceClientContextLtv get() = holder.value

        fun register(source: ServiceClientContextLtv) {
            holder.value = source
        }
    }
}
