/*
 * Holds the service client and optional connection manager that the CLT cache uses, in a swappable
 * global kept in a ConfigHolder.
 */
package clt.cache

import cache.ConfigHolder
import comfort.api.ComfortFeatureApi
import de.meldalio.rxjava.ObservableConnectionManager
import de.meldalio.tv.clt.backend.ServiceClientCLT

/**
 * By default this uses a new ServiceClientCLT and no connection manager. Being a data class, copy
 * can replace either one.
 */
data class ServiceClientContextCLT(
    val serviceClient: ComfortFeatureApi = ServiceClientCLT(),
    val connectionManager: ObservableConnectionManager? = null
) {
    companion object {
        private val holder = ConfigHolder<ServiceClientContextCLT>()
        /**
         * Each read and write goes through the holder, so callers always see its current value.
         */
        var context: ServiceClientContextCLT
            get() = holder.value
            set(value) { holder.value = value }
    }
}
